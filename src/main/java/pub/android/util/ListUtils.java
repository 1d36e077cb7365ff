/*
 * Gathers views from a ViewGroup into new ArrayLists, either direct children or CheckBoxes found
 * by recursion, and can uncheck a list of boxes.
 */
package pub.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

	/**
	 * Every CheckBox inside the group, at any depth, in layout order.
	 */
	public static List<CheckBox> findCheckBoxes(ViewGroup group) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// A CheckBox is taken as is; only other ViewGroups are descended into.
			if (child instanceof CheckBox) {
				boxes.add((CheckBox) child);
			} else if (child instanceof ViewGroup) {
				// Each nested group's boxes are appended where the group sits, giving depth-first
				// order.
				boxes.addAll(findCheckBoxes((ViewGroup) child));
			}
		}
		return boxes;
	}

	/**
	 * The direct children of the group.
	 */
	public static List getChildViews(ViewGroup group) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < group.getChildCount(); i++) {
			views.add(group.getChildAt(i));
		}
		return views;
	}

	/**
	 * The direct children of the group that are CheckBoxes.
	 */
	public static List<CheckBox> asList(ViewGroup group) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only direct children are checked, so a box inside a nested layout is missed here but
			// found by findCheckBoxes.
			if (group.getChildAt(i) instanceof CheckBox) {
				boxes.add((CheckBox) group.getChildAt(i));
			}
		}
		return boxes;
	}

	/**
	 * Every element must be a CheckBox, or the cast throws ClassCastException.
	 */
	public static void uncheckAll(List boxes) {
		for (Object box : boxes) {
			((CheckBox) box).setChecked(false);
		}
	}
}
