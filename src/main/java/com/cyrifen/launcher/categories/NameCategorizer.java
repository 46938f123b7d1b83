package com.cyrifen.launcher.categories;

import com.cyrifen.launcher.api.AppMetaData;

/**
 * Groups apps by their category name, the subcategory the service gives (e.g. COMMUNICATION or
 * GAME_ARCADE); an app without one is grouped under its type.
 */
public class NameCategorizer extends Categorizer {
   @Override
   protected String getCategoryName(AppMetaData metaData) {
      String subcategory = metaData.getSubcategory();
      // With no subcategory the key falls back to the top-level category, which Categorizer
      // ensures is non-empty.
      return isEmpty(subcategory) ? metaData.getCategory() : subcategory;
   }
}
