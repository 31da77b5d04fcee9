/*
 * Loads library cover thumbnails off the UI thread. loadPreview hands a LoadTask to a
 * single-thread executor whose priority queue orders waiting tasks by PreviewLoadPriority. Each
 * task decodes a downsampled cover and, if that succeeds, posts the bitmap to the handler on the
 * UI thread through ThreadUtils.
 */
package hk.gov.zalsavia.HKLandslides.library.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import hk.gov.zalsavia.HKLandslides.debug.log.DpsLog;
import hk.gov.zalsavia.HKLandslides.debug.log.DpsLogCategory;
import hk.gov.zalsavia.HKLandslides.model.Folio;
import hk.gov.zalsavia.HKLandslides.signal.Signal;
import hk.gov.zalsavia.HKLandslides.utils.concurrent.ThreadUtils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decodes folio covers on one worker thread, in PreviewLoadPriority order.
 */
@Singleton
public class FolioPreviewProvider
{
	private static final int MAX_WIDTH = 400;

	private final ThreadUtils _threadUtils;
	/**
	 * With one core thread and an unbounded queue the pool never grows past one thread, so decodes
	 * run one at a time. The PriorityBlockingQueue needs comparable tasks, which LoadTask
	 * provides.
	 */
	private final ThreadPoolExecutor _executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());

	@Inject
	public FolioPreviewProvider(final ThreadUtils threadUtils)
	{
		_threadUtils = threadUtils;
	}

	/**
	 * Hands the folio's scaled-down cover to the handler on the UI thread; a cover that can't be
	 * read is logged and never delivered.
	 */
	public void loadPreview(final Folio folio, final PreviewLoadPriority priority, final Signal.Handler<Bitmap> handler)
	{
		_executor.execute(new LoadTask(priority)
		{
			@Override
			public void run()
			{
				final Bitmap bitmap = decodeCover(folio);
				if (bitmap != null)
				{
					_threadUtils.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							handler.onDispatch(bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap decodeCover(final Folio folio)
	{
		Bitmap bitmap = null;
		if (folio.getCover() != null)
		{
			final String path = folio.getCover().uri.getPath();
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// This bounds-only pass fills outWidth without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inJustDecodeBounds = false;
			// Halves the size until it is within MAX_WIDTH
			options.inSampleSize = 1;
			// For example, a cover 1500 pixels wide goes 1500, then 750, then 375, stopping at a
			// sample size of 4.
			while (options.outWidth / options.inSampleSize > MAX_WIDTH)
			{
				options.inSampleSize *= 2;
			}
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		if (bitmap == null)
		{
			DpsLog.w(DpsLogCategory.LIBRARY, "No cover for folio %s", folio.getId());
		}
		return bitmap;
	}

	private abstract static class LoadTask implements Runnable, Comparable<LoadTask>
	{
		private final PreviewLoadPriority _priority;

		LoadTask(final PreviewLoadPriority priority)
		{
			_priority = priority;
		}

		@Override
		public int compareTo(final LoadTask other)
		{
			// Lower priorities compare first, so the head of the queue is the task that runs next.
			return _priority.compareTo(other._priority);
		}
	}
}
