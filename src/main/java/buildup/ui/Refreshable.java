package buildup.ui;

/**
 * Screens that can reload their data when asked.
 */
public interface Refreshable {

  /**
   * Method to manual refresh the data in the Screen
   */
  void refresh();
}
