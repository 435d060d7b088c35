package buildup.mvp;

import android.util.SparseArray;

import buildup.R;
import buildup.ds.RestService;
import buildup.events.Bus;
import buildup.events.DatasourceFailureEvent;
import buildup.events.Executor;
import buildup.validation.Validator;

/**
 * Generic {@link FormPresenter} implementation
 */
public abstract class BaseFormPresenter<T> extends BasePresenter implements FormPresenter<T> {

    /** Data source, located on the Internet */
    protected final RestService mService;

    /** For asynchronously execute jobs on a background thread */
    protected final Executor mExecutor;

    /** View which displays all the data and is hooked to a presenter */
    protected final FormView<T> mView;

    /** Contains all {@link Validator} objects identified by a key */
    private SparseArray<Validator<T>> mValidators;

    /**
     * The bus goes to BasePresenter; service, executor and view are kept exactly as given.
     */
    public BaseFormPresenter(RestService service, Bus bus, Executor executor,
                             FormView<T> view) {
        super(bus);
        this.mService = service;
        this.mExecutor = executor;
        this.mView = view;
    }

    protected RestService getService() {
        return mService;
    }

    protected Executor getExecutor() {
        return mExecutor;
    }

    protected FormView<T> getView() {
        return mView;
    }

    /**
     * User wants to cancel editing current settings. Will close {@link FormView}
     * without modifying data
     */
    @Override
    public void cancel() {
        mView.close(false);
    }

    @Override
    public void addValidator(int id, Validator<T> validator) {
        // Created on first use, so forms that never add a validator never allocate one.
        if (mValidators == null) {
            mValidators = new SparseArray<>();
        }
        // Adding under an id that is already present replaces the earlier validator.
        mValidators.put(id, validator);
    }

    @Override
    public boolean validate(T item) {
        // With no validators registered, any item counts as valid.
        boolean isValid = true;
        if (mValidators != null) {
            // Every validator runs even after one fails, so all invalid fields get their error
            // flag in a single pass.
            for(int i = 0; i < mValidators.size(); i++) {
                // Visits validators in ascending id order, since SparseArray keeps its keys
                // sorted.
                Validator<T> validator = mValidators.get(mValidators.keyAt(i));
                if (!validator.validate(item)) {
                    // Display that this field has errors
                    validator.setError(true);
                    isValid = false;
                } else {
                    validator.setError(false);
                }
            }
        }
        return isValid;
    }

    public void onEvent(DatasourceFailureEvent event) {
        // When the presenter was built without a view, the failure is silently ignored.
        if (getView() != null) {
            getView().showMessage(R.string.error_data_generic, false);
        }
    }
}
