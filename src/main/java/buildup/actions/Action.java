package buildup.actions;

import android.os.Bundle;

/**
 * Base Interface to make almost anything an executable object.
 * DP: The Action Wrapper in the Action Wrapper Pattern. It wraps an action and allows you to do that action.
 */
public interface Action
{
    /**
     * @param extras data that can be used on the execution process in any way it is needed
     */
    void execute(Bundle extras);
}
