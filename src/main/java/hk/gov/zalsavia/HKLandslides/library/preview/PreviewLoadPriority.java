/*
 * Orders cover loads. Priorities compare first by the load reason's enum order, then by a global
 * creation counter, so among equal reasons earlier requests run first.
 */
package hk.gov.zalsavia.HKLandslides.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The order previews load in: by reason, then first asked first served.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority>
{
	public enum LoadReason
	{
		IN_VIEW
	}

	private static final AtomicLong _sequence = new AtomicLong();

	private final LoadReason _reason;
	private final long _order;

	private PreviewLoadPriority(final LoadReason reason)
	{
		_reason = reason;
		// The static counter is atomic and shared by every generator, so priorities made on any
		// thread get distinct, increasing order numbers.
		_order = _sequence.getAndIncrement();
	}

	@Override
	public int compareTo(final PreviewLoadPriority other)
	{
		final int byReason = _reason.compareTo(other._reason);
		return byReason != 0 ? byReason : Long.compare(_order, other._order);
	}

	/**
	 * Hands out priorities for one load reason.
	 */
	public static class PreviewLoadPriorityGenerator
	{
		private final LoadReason _reason;

		public PreviewLoadPriorityGenerator(final LoadReason reason)
		{
			_reason = reason;
		}

		public PreviewLoadPriority next()
		{
			return new PreviewLoadPriority(_reason);
		}
	}
}
