/*
 * Adapter for a ListView that groups folios into rows of _numColumns covers, with each row drawn
 * as one CoverGroup. The folio list is replaced only when the view model's changed signal fires,
 * which calls setFolioList on the UI thread. Filtering only asks the view model to recompute its
 * displayable folios.
 */
package hk.gov.zalsavia.HKLandslides.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import hk.gov.zalsavia.HKLandslides.library.model.LibraryViewModel;
import hk.gov.zalsavia.HKLandslides.library.preview.FolioPreviewProvider;
import hk.gov.zalsavia.HKLandslides.library.preview.PreviewLoadPriority;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.signal.Signal;

import java.util.List;

public class CoverAdapter extends BaseAdapter implements Filterable
{
	FolioPreviewProvider _previewProvider;
	private List<Folio>             _folioList            = null;
	private CoverFilter             _coverFilter          = null;
	private LibraryViewModel		_libraryViewModel	  = null;
	private final Activity   _activity;
	private int                     _numColumns           = 1;
	private int                     _verticalSpacing;
	private int                     _horizontalSpacing;
	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private final Signal.Handler<Void> _changeHandler;

	public CoverAdapter(final Activity activity, final LibraryViewModel libraryViewModel, final FolioPreviewProvider previewProvider, final List<Folio> folioList)
	{
		_previewProvider = previewProvider;
		_activity = activity;
		_folioList = folioList;
		_libraryViewModel = libraryViewModel;

		_changeHandler = new Signal.Handler<Void>(){

			@Override
			public void onDispatch(Void notUsed)
			{
				setFolioList(libraryViewModel.getDisplayableFolios());
			}
		};

		_libraryViewModel.getChangedSignal().add(_changeHandler);

		_loadPriorityGenerator = new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.IN_VIEW);
    }

    /**
     * Stops following the view model, whose signal would otherwise keep this adapter and its activity.
     */
    public void release()
    {
        _libraryViewModel.getChangedSignal().remove(_changeHandler);
    }

    public void setNumColumns(final int numColumns)
    {
        // Non-positive counts are ignored, which keeps the division in getCount valid, and an
        // unchanged count skips the refresh so repeated measures do not redraw.
        if (numColumns > 0 && _numColumns != numColumns)
        {
            _numColumns = numColumns;
            notifyDataSetChanged();
        }
    }

    public void setSpacing(final int horizontal, final int vertical)
    {
        // No refresh is triggered; only groups created afterwards pick up the new spacing, since
        // reused groups are matched by column count alone.
        _verticalSpacing = vertical;
        _horizontalSpacing = horizontal;
    }

    @Override
    public int getCount()
    {
        // Rows are rounded up so a partly filled last row is counted: 7 folios in 3 columns give
        // ceil(2.33) = 3 rows.
        return (int) (_folioList == null ? 0 : Math.ceil((double) _folioList.size() / _numColumns));
    }

    @Override
    public int getViewTypeCount()
    {
        return 1; // all views are of the same type in this adapter
    }

    @Override
    public Object getItem(final int index)
    {
        final int firstIndex = index * _numColumns;
        // The last row is clipped to the list end: row 2 of 7 folios in 3 columns spans indices 6
        // to min(9, 7) = 7, so it holds one folio.
        final int lastIndex = Math.min(firstIndex + _numColumns, _folioList.size());
        return _folioList == null ? null : _folioList.subList(firstIndex, lastIndex);
    }

    @Override
    public long getItemId(final int index)
    {
        return index;
    }

    @Override
    public View getView(final int rowIndex, final View convertView, final ViewGroup parent)
    {
        final CoverGroup coverGroup;
        // A recycled row is reused only when it was built for the current column count; after a
        // column change, old rows are replaced.
        if (convertView instanceof CoverGroup && ((CoverGroup) convertView).getNumColumns() == _numColumns)
        {
            coverGroup = (CoverGroup) convertView;
        }
        else
        {
            coverGroup = new CoverGroup(_activity, _numColumns, _horizontalSpacing, _verticalSpacing, _loadPriorityGenerator, _previewProvider);
        }

        for (int colIndex = 0; colIndex < _numColumns; ++colIndex)
        {
            final int coverIndex = _numColumns * rowIndex + colIndex;
            final CoverView cover = coverGroup.getCoverView(colIndex);

            // Slots past the end of the list are cleared: with 7 folios in 3 columns, row 2 column
            // 1 gives index 7 and an empty cover.
            if (coverIndex < _folioList.size())
            {
                cover.setFolio(_folioList == null ? null : _folioList.get(coverIndex));
            }
            else
            {
                cover.setFolio(null);
            }
        }

        return coverGroup;
    }

    private void setFolioList(final List<Folio> folioList)
    {
        _activity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				// Equal lists are skipped, so a model change that leaves the displayable folios
				// the same causes no redraw; null is never stored.
				if (folioList!= null && !folioList.equals(_folioList))
				{
					_folioList = folioList;
					notifyDataSetChanged();
				}
			}
		});
    }

    @Override
    public Filter getFilter()
    {
        if (_coverFilter == null)
        {
            _coverFilter = new CoverFilter();
        }

        return _coverFilter;
    }

    private class CoverFilter extends Filter
    {
        @Override
        protected Filter.FilterResults performFiltering(final CharSequence filter)
        {
        	_libraryViewModel.updateDisplayableFolios();
        	// No results are returned here; the displayed list changes only when the view model's
        	// changed signal delivers folios, so publishResults has nothing to do.
        	return null;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final Filter.FilterResults results)
        {
        }
    }
}
