/*
 * Supplies the rows of the weather condition chooser. Titles and descriptions come from two string
 * resource arrays read once in the constructor, and buildItems pairs them by index into
 * ConditionItem rows. Each row holder turns a tap into a Condition by its adapter position and
 * reports it to the one shared listener. The order of the titles array is therefore what ties a
 * visible label to a condition code.
 */
package com.cyrifen.launcher.services.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrifen.launcher.R;
import com.cyrifen.launcher.binderrecyclerview.Binder;
import com.cyrifen.launcher.binderrecyclerview.BinderAdapter;
import com.cyrifen.launcher.binderrecyclerview.BinderViewHolder;
import com.cyrifen.launcher.services.weather.model.CurrentWeather.Condition;

import java.util.ArrayList;
import java.util.List;

/** Adapter that contains weather conditions. */
class ConditionListAdapter extends Binder {

  private final ConditionSelectedListener listener;

  private final String[] titles;
  private final String[] descriptions;

  ConditionListAdapter(Context context, ConditionSelectedListener listener) {
    super(ConditionItem.class);
    this.listener = listener;
    // buildItems indexes descriptions up to the length of titles, so the descriptions array needs
    // at least as many entries as titles or it throws ArrayIndexOutOfBoundsException; extra
    // descriptions are ignored.
    titles = context.getResources().getStringArray(R.array.weather_conditions_titles);
    descriptions = context.getResources().getStringArray(R.array.weather_conditions_descriptions);
  }

  /**
   * Returns a fresh list on each call, one ConditionItem per title in resource order; three titles
   * give rows at positions 0, 1 and 2, which onItemClick later maps to Condition.fromCode(0), (1)
   * and (2).
   */
  List<Object> buildItems() {
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < titles.length; i++) {
      items.add(new ConditionItem(titles[i], descriptions[i]));
    }
    return items;
  }

  /**
   * Inflating with attachToRoot false leaves attaching the row to the RecyclerView, and every
   * holder shares the adapter's single listener.
   */
  @Override public ConditionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.list_item_weather_condition, parent, false);
    return new ConditionViewHolder(view, listener);
  }

  interface ConditionSelectedListener {
    void onConditionSelected(Condition condition);
  }

  public static class ConditionViewHolder extends BinderViewHolder<ConditionItem> {

    private final TextView titleView;
    private final TextView descriptionView;
    private ConditionSelectedListener listener;

    public ConditionViewHolder(View itemView, ConditionSelectedListener listener) {
      super(itemView);

      this.listener = listener;

      titleView = (TextView) itemView.findViewById(R.id.TextView_conditionTitle);
      descriptionView = (TextView) itemView.findViewById(R.id.TextView_conditionDescription);
      // The click listener keeps this holder, so a click reads the holder's position at click time
      // rather than at creation.
      itemView.setOnClickListener(ViewHolderClickListener.create(this));
    }

    final void onItemClick(View view) {
      // The condition is chosen by row position, not by the bound item's title or description.
      Condition condition = Condition.fromCode(getAdapterPosition());
      listener.onConditionSelected(condition);
    }

    @Override public void bind(BinderAdapter binderAdapter, ConditionItem conditionItem) {
      titleView.setText(conditionItem.title);
      descriptionView.setText(conditionItem.description);
    }
  }

  public static class ConditionItem {

    public final String title;
    public final String description;

    public ConditionItem(String title, String description) {
      this.title = title;
      this.description = description;
    }
  }
}
