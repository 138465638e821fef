package unnamed;

/**
 * A store whose error title and text DietTracker.showMessage shows to the user.
 */
public interface StoreListener {
    String getErrorTitle();

    String getErrorMessage();
}
