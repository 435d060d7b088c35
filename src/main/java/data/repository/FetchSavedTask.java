/*
 * Loads the saved cover list through the shared RemoteResponse flow by supplying its network step,
 * which calls the repository's remote source.
 */
package data.repository;

import dispatch.AppDispatchers;
import errors.CoverRequestException;
import app.model.CoverBo;
import app.response.RemoteResponse;
import kotlin.coroutines.Continuation;

import java.util.List;

public final class FetchSavedTask extends RemoteResponse<List<? extends CoverBo>> {
    public final ContentRepository repository;

    public FetchSavedTask(AppDispatchers appDispatchers, ContentRepository contentRepository) {
        super(appDispatchers);
        this.repository = contentRepository;
    }

    /**
     * Returns the service's result, or its suspension marker, as is. CoverRequestException
     * propagates to the RemoteResponse base.
     */
    @Override
    public final Object fetchFromNetwork(Continuation<? super List<? extends CoverBo>> continuation) throws CoverRequestException {
        return this.repository.service.fetchSaved(continuation);
    }
}
