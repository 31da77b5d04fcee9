/*
 * Lists the folios stored on the device and reports sign-in state. getFolios parses every entry in
 * files/folios with FolioParser on each call, without caching. The changed signal relays each
 * authentication change from AuthenticationProvider as a single "isSignedIn" property change.
 */
package hk.gov.zalsavia.HKLandslides.library.model;

import android.content.Context;

import hk.gov.zalsavia.HKLandslides.auth.AuthenticationProvider;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.foliomodel.parser.FolioParser;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.model.PropertyChange;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.signal.SignalFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folios in the app's folio folder, one sub-folder each, and the reader's sign-in state.
 */
@Singleton
public class LibraryModel
{
	private final File _folioFolder;
	private final AuthenticationProvider _authenticationProvider;
	private final FolioParser _folioParser;
	private final Signal<List<PropertyChange<LibraryModel>>> _changedSignal;

	@Inject
	public LibraryModel(final Context context, final AuthenticationProvider authenticationProvider, final FolioParser folioParser, final SignalFactory signalFactory)
	{
		// The folder is in app-private storage and may not exist yet; getFolios handles that case.
		_folioFolder = new File(context.getFilesDir(), "folios");
		_authenticationProvider = authenticationProvider;
		_folioParser = folioParser;
		_changedSignal = signalFactory.createSignal();
		_authenticationProvider.getAuthenticationChangedSignal().add(new Signal.Handler<Boolean>()
		{
			@Override
			public void onDispatch(final Boolean isAuthenticated)
			{
				// The Boolean is not used; listeners call isSignedIn() to get the current value.
				_changedSignal.dispatch(Collections.singletonList(new PropertyChange<LibraryModel>("isSignedIn")));
			}
		});
	}

	/**
	 * Reads the folios, by folder name; a folio that fails to parse is logged and left out.
	 */
	public List<Folio> getFolios()
	{
		final List<Folio> folios = new ArrayList<Folio>();
		// listFiles returns null when the folder is missing or unreadable, which leaves the list
		// empty.
		final File[] folders = _folioFolder.listFiles();
		if (folders != null)
		{
			// Files sort by path name, so the order is stable across calls; for example, folder
			// "a" comes before "b".
			Arrays.sort(folders);
			for (final File folder : folders)
			{
				// Catching every Exception keeps one unreadable entry from hiding the rest.
				try
				{
					folios.add(_folioParser.parseFolio(folder));
				}
				catch (final Exception e)
				{
					DpsLog.w(DpsLogCategory.LIBRARY, e, "Folio %s left out", folder.getName());
				}
			}
		}
		return folios;
	}

	public boolean isSignedIn()
	{
		return _authenticationProvider.isAuthenticated();
	}

	public Signal<List<PropertyChange<LibraryModel>>> getChangedSignal()
	{
		return _changedSignal;
	}
}
