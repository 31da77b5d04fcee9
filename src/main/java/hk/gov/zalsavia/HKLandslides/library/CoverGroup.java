/*
 * Lays out one row of the library grid. It is a horizontal LinearLayout holding a fixed number of
 * CoverViews that share the width equally, and callers fill each cell through getCoverView by
 * index.
 */
package hk.gov.zalsavia.HKLandslides.library;

import android.app.Activity;
import android.widget.LinearLayout;

import hk.gov.zalsavia.HKLandslides.library.preview.FolioPreviewProvider;
import hk.gov.zalsavia.HKLandslides.library.preview.PreviewLoadPriority;

/**
 * One row of the library: numColumns equal-width covers, spaced around and below.
 */
public class CoverGroup extends LinearLayout
{
	private final CoverView[] _coverViews;

	public CoverGroup(final Activity activity, final int numColumns, final int hSpacing, final int vSpacing, final PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, final FolioPreviewProvider previewProvider)
	{
		super(activity);
		// The left padding plus each cover's right margin puts hSpacing on both outer edges and
		// between neighbours; the bottom padding spaces the rows apart.
		setPadding(hSpacing, 0, 0, vSpacing);
		_coverViews = new CoverView[numColumns];
		for (int i = 0; i < numColumns; ++i)
		{
			_coverViews[i] = new CoverView(activity, loadPriorityGenerator, previewProvider);
			// A width of 0 with weight 1 gives each column an equal share of what is left after
			// spacing. For example, 3 columns split the width minus 4×hSpacing.
			final LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			params.rightMargin = hSpacing;
			addView(_coverViews[i], params);
		}
	}

	public int getNumColumns()
	{
		return _coverViews.length;
	}

	public CoverView getCoverView(final int index)
	{
		// The index must be below getNumColumns(), or the array access throws.
		return _coverViews[index];
	}
}
