package com.cyrifen.launcher.categories;

import com.cyrifen.launcher.api.AppMetaData;

/**
 * Groups apps by their type, the top-level category the service gives (e.g. APPLICATION or GAME).
 */
public class TypeCategorizer extends Categorizer {
   @Override
   protected String getCategoryName(AppMetaData metaData) {
      // Never empty here, because Categorizer sends entries without a category to Other.
      return metaData.getCategory();
   }
}
