package ir.belvovik.toolkit;

/**
 * Runtime exception thrown in place of a caught exception; the cause is not kept.
 */
public final class WrappedRuntimeException extends RuntimeException
{
	public WrappedRuntimeException()
	{
	}

	/**
	 * e is ignored, so its message and stack trace are lost; log it before throwing if the detail
	 * matters.
	 */
	public WrappedRuntimeException(Exception e)
	{
		super();
	}
}
