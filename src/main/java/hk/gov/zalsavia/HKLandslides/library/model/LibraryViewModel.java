/*
 * Holds the folio list the library displays. Each update replaces the whole list from LibraryModel
 * and then fires a change signal with no payload.
 */
package hk.gov.zalsavia.HKLandslides.library.model;

import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios the library shows.
 */
@Singleton
public class LibraryViewModel
{
	private final LibraryModel _libraryModel;
	private final Signal<Void> _changedSignal;
	/**
	 * Starts empty. It is volatile so that a list set on a worker thread is seen by readers on
	 * other threads.
	 */
	private volatile List<Folio> _displayableFolios = new ArrayList<Folio>();

	@Inject
	public LibraryViewModel(final LibraryModel libraryModel, final SignalFactory signalFactory)
	{
		_libraryModel = libraryModel;
		_changedSignal = signalFactory.createSignal();
	}

	public List<Folio> getDisplayableFolios()
	{
		return _displayableFolios;
	}

	/**
	 * Reads the folios again; blocks on the files, so call off the UI thread.
	 */
	public void updateDisplayableFolios()
	{
		_displayableFolios = _libraryModel.getFolios();
		// The list is assigned before the dispatch, so handlers read the new list.
		_changedSignal.dispatch(null);
	}

	public Signal<Void> getChangedSignal()
	{
		return _changedSignal;
	}
}
