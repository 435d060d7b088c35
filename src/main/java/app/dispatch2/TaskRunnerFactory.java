/*
 * Factory contract that builds a TaskRunner array from a handler and four
 * PlayerImpl.ComponentListener arguments named for the video, audio, text and metadata roles.
 */
package app.dispatch2;

import android.os.Handler;

public interface TaskRunnerFactory {

    TaskRunner[] createTaskRunners(Handler handlerWrapper, PlayerImpl.ComponentListener videoRendererEventListener, PlayerImpl.ComponentListener audioRendererEventListener, PlayerImpl.ComponentListener textRendererOutput, PlayerImpl.ComponentListener metadataRendererOutput);

}
