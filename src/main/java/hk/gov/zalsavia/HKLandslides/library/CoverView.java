/*
 * Shows one folio in the library grid as a cover over its title and opens the folio when tapped.
 * setFolio resets the view to a placeholder and asks the shared FolioPreviewProvider for the
 * cover, using the next priority from the generator. The bitmap comes back on the UI thread and is
 * applied only if this view still holds that folio. A tap stores the folio in the shared
 * FolioViewModel before starting FolioActivity.
 */
package hk.gov.zalsavia.HKLandslides.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.gov.zalsavia.HKLandslides.MainApplication;
import hk.gov.zalsavia.HKLandslides.R;
import hk.gov.zalsavia.HKLandslides.folioview.FolioActivity;
import hk.gov.zalsavia.HKLandslides.folioview.model.FolioViewModel;
import hk.gov.zalsavia.HKLandslides.library.preview.FolioPreviewProvider;
import hk.gov.zalsavia.HKLandslides.library.preview.PreviewLoadPriority;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.signal.Signal;

import javax.inject.Inject;

/**
 * A folio's cover with its title below; a tap opens the folio.
 */
public class CoverView extends LinearLayout implements View.OnClickListener
{
	@Inject FolioViewModel _folioViewModel;

	private final PreviewLoadPriority.PreviewLoadPriorityGenerator _loadPriorityGenerator;
	private final FolioPreviewProvider _previewProvider;
	private final ImageView _coverImage;
	private final TextView _title;
	private Folio _folio;

	public CoverView(final Context context, final PreviewLoadPriority.PreviewLoadPriorityGenerator loadPriorityGenerator, final FolioPreviewProvider previewProvider)
	{
		super(context);
		((MainApplication) context.getApplicationContext()).getApplicationGraph().inject(this);
		_loadPriorityGenerator = loadPriorityGenerator;
		_previewProvider = previewProvider;
		setOrientation(VERTICAL);
		_coverImage = new ImageView(context);
		_coverImage.setAdjustViewBounds(true);
		addView(_coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		_title = new TextView(context);
		addView(_title);
		setOnClickListener(this);
	}

	/**
	 * Shows the folio's title and, once loaded, its cover; null clears and hides the view.
	 */
	public void setFolio(final Folio folio)
	{
		// Setting the same folio again returns early, so no second cover load is queued. Null
		// always passes through, so a cleared view is reset.
		if (folio != null && folio == _folio)
		{
			return;
		}
		_folio = folio;
		// INVISIBLE keeps the empty cell's layout space, so the other covers in the row keep their
		// width.
		setVisibility(folio == null ? INVISIBLE : VISIBLE);
		_title.setText(folio == null ? null : folio.getTitle());
		// The placeholder stays until the cover arrives. It also stays for good if the cover can't
		// be decoded, because the provider never calls back in that case.
		_coverImage.setImageResource(R.drawable.cover_placeholder);
		if (folio != null)
		{
			_previewProvider.loadPreview(folio, _loadPriorityGenerator.next(), new Signal.Handler<Bitmap>()
			{
				@Override
				public void onDispatch(final Bitmap cover)
				{
					// The view may show another folio by now
					if (_folio == folio)
					{
						_coverImage.setImageBitmap(cover);
					}
				}
			});
		}
	}

	@Override
	public void onClick(final View view)
	{
		_folioViewModel.setCurrentFolio(_folio);
		getContext().startActivity(new Intent(getContext(), FolioActivity.class));
	}
}
