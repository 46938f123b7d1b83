package com.cyrifen.launcher.appdrawer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;

import com.cyrifen.launcher.settings.lookandfeel.layout.AppDrawerLayoutSettings;

/**
 * Container that encapsulates data for calculation the correct layout based on size for the {@link
 * ApplicationDrawerViewPager}
 */
public class DrawerIcon {

	public int paddingTop;
	public int paddingBottom;
	public int paddingLeft;
	public int paddingRight;
	public int fontSize;
	public int margins;
	public boolean isLabelsNameEnabled = true;
	public int columns;
	public int rows;
	public int percent;
	public int folderMargins;
	public int folderPaddingTop;
	/**
	 * Size of the icons as defined in normal layout
	 */
	private int iconSize;
	/**
	 * Size of the folder icons as defined in normal layout
	 */
	private int folderIconSize;

	public DrawerIcon(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight, int iconSize, int fontSize, int margins, int folderMargins, int folderPaddingTop,
					  int folderIconSize) {
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		this.paddingLeft = paddingLeft;
		this.paddingRight = paddingRight;
		this.iconSize = iconSize;
		this.fontSize = fontSize;
		this.margins = margins;
		this.folderMargins = folderMargins;
		this.folderPaddingTop = folderPaddingTop;
		this.folderIconSize = folderIconSize;
	}

	/**
	 * A new table is built on every call, so each caller gets its own instances and may mutate
	 * them without affecting later lookups.
	 */
	private static SparseArray<DrawerIcon> createSizeTable() {
		SparseArray<DrawerIcon> sizeTable = new SparseArray<>();
		// Keyed by the larger of columns and rows; every value here is in dip and is converted by
		// applyDensity once the entry is chosen.
		sizeTable.put(4, new DrawerIcon(8, 8, 21, 21, 48, 13, 0, 3, 0, 54));
		sizeTable.put(5, new DrawerIcon(7, 7, 7, 7, 44, 12, 0, 3, 0, 50));
		sizeTable.put(6, new DrawerIcon(7, 6, 10, 10, 40, 11, 0, 2, 0, 45));
		sizeTable.put(7, new DrawerIcon(6, 5, 8, 8, 34, 9, 5, 2, 0, 38));
		sizeTable.put(8, new DrawerIcon(5, 4, 8, 8, 29, 8, 0, 2, 0, 33));
		sizeTable.put(9, new DrawerIcon(4, 4, 8, 8, 24, 6, 0, 2, 0, 27));
		return sizeTable;
	}

	/**
	 * Properties are defined in dip must be converted to pixels based on the screen density.
	 */
	private void applyDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Each cast truncates toward zero, so a 7dip padding at density 1.5 becomes 10px, not
		// 10.5.
		paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTop, dm);
		paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingBottom, dm);
		paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, dm);
		paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingRight, dm);
		// fontSize is not converted here and stays in the table's unit.
		margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margins, dm);

		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, dm);
		folderMargins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, folderMargins, dm);
		folderPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, folderPaddingTop, dm);
		folderIconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, folderIconSize, dm);
	}

	/**
	 * Prepares the {@link DrawerIcon} based on the values set on the {@link AppDrawerLayoutSettings}.
	 * It apply scaling if needed to adjust on square(based on the max of columns or rows) and solve the align/sizing issues.
	 *
	 * @param settings where is the manual settings for {@link ApplicationDrawerViewPager}. - {@link AppDrawerLayoutSettings}
	 * @param context  the context
	 * @return the updated with all details {@link DrawerIcon}
	 */
	public static DrawerIcon forSettings(AppDrawerLayoutSettings settings, Context context) {
		int columns = settings.getColumns();
		int rows = settings.getRows();
		// A 4x6 grid uses the size-6 entry; any size outside 4..9 has no entry and yields null.
		int size = Math.max(columns, rows);
		DrawerIcon drawerIcon = createSizeTable().get(size);
		if (drawerIcon != null) {
			drawerIcon.columns = columns;
			drawerIcon.rows = rows;
			drawerIcon.percent = settings.getIconSizePercent();
			drawerIcon.isLabelsNameEnabled = settings.isLabelsNameEnabled();

			// Must run exactly once per instance; a second call would scale the already converted
			// pixel values again.
			drawerIcon.applyDensity(context);
		}
		// Returns null when the grid size has no table entry, so callers must check.
		return drawerIcon;
	}

	/**
	 * @return the size of the icon based on percent
	 */
	public int getIconSize() {
		// Percent scaling happens after the density conversion; 48px at 75 percent gives 36px. A
		// percent of 0 gives 0.
		return (int) (iconSize * percent / 100.0f);
	}

	/**
	 * @return the size of the icon for the contents of folder based on percent
	 */
	public int getFolderIconSize() {
		return (int) (folderIconSize * percent / 100.0f);
	}

	public int getFolderPaddingTop() {
		return (int) (folderPaddingTop * percent / 100.0f);
	}

	public int getFolderMargins() {
		return (int) (folderMargins * percent / 100.0f);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DrawerIcon that = (DrawerIcon) o;

		if (paddingTop != that.paddingTop)
			return false;
		if (paddingBottom != that.paddingBottom)
			return false;
		if (paddingLeft != that.paddingLeft)
			return false;
		if (paddingRight != that.paddingRight)
			return false;
		if (iconSize != that.iconSize)
			return false;
		if (fontSize != that.fontSize)
			return false;
		if (margins != that.margins)
			return false;
		if (isLabelsNameEnabled != that.isLabelsNameEnabled)
			return false;
		if (folderMargins != that.folderMargins)
			return false;
		if (folderPaddingTop != that.folderPaddingTop)
			return false;
		if (columns != that.columns)
			return false;
		if (rows != that.rows)
			return false;
		return percent == that.percent;

	}

	@Override
	public int hashCode() {
		// A plain sum of the compared fields, so it stays consistent with equals but collides
		// often.
		return (isLabelsNameEnabled ? 1 : 0) + (paddingTop + paddingBottom) + paddingLeft + paddingRight + iconSize + fontSize + margins + folderMargins +
			   folderPaddingTop + columns + rows + percent;
	}

	@Override
	public String toString() {
		return "DrawerIcon{" + "paddingTop=" + paddingTop + ", paddingBottom=" + paddingBottom + ", paddingLeft=" + paddingLeft + ", paddingRight=" + paddingRight +
			   ", iconSize=" + iconSize + ", fontSize=" + fontSize + ", margins=" + margins + ", isLabelsNameEnabled=" + isLabelsNameEnabled + ", folderMargins=" +
			   folderMargins + ", folderPaddingTop=" + folderPaddingTop + ", columns=" + columns + ", rows=" + rows + ", percent=" + percent + '}';
	}
}
