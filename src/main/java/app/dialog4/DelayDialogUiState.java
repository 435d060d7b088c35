/*
 * Immutable value holder for a selected time, with equality and hashing based on that float.
 */
package app.dialog4;

public final class DelayDialogUiState {
    public final float selectedTime;

    public DelayDialogUiState() {
        this(0);
    }

    /**
     * The int argument is ignored, so this constructor and the no-argument one both give
     * selectedTime 360.
     */
    public DelayDialogUiState(int i) {
        this(360.0f);
    }

    public DelayDialogUiState(float selectedTime) {
        this.selectedTime = selectedTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DelayDialogUiState)) {
            return false;
        }
        // Float.compare makes NaN equal to NaN but 0.0f unequal to -0.0f, which matches
        // Float.hashCode.
        return Float.compare(this.selectedTime, ((DelayDialogUiState) other).selectedTime) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.selectedTime);
    }

    @Override
    public final String toString() {
        return "DelayDialogUiState(selectedTime=" + this.selectedTime + ")";
    }
}
