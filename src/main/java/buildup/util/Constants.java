/*
 * Shared bundle keys and int codes; mode codes 1–3, content codes 100 and 101.
 */
package buildup.util;

public interface Constants {

  //Global
  String TITLE = "title";
  String MODE = "mode";
  int MODE_EDIT = 1;
  int MODE_CREATE = 2;
  int DETAIL = 3;
  String CONTENT = "content";
  int CONTENT_UPDATED = 100;
  int CONTENT_NOT_UPDATED = 101;
  String ITEMPOS = "itempos";
  String SIZE = "size";
}
