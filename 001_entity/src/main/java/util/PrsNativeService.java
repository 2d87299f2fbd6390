/*
 * Wraps three native functions from a library loaded at class initialisation. call, call2 and
 * call3 log their input at debug level and forward it to one shared instance.
 */
package util;

import log.PrsLogger;

public class PrsNativeService {
	private static PrsLogger logger = PrsLogger
			.getLogger(PrsNativeService.class);

	static {
		// If the library cannot be loaded, class initialisation fails with UnsatisfiedLinkError
		// and no member here can be used.
		System.loadLibrary("payroll4us");
	}
	
	private native String Service1(String _input);
	private native byte[] Service2(String _input);
	private native void resetString(String value);
	
	private static PrsNativeService instance = null;
	
	public static PrsNativeService getInstance()
	{
		if (instance == null)
			instance = new PrsNativeService();
		
		return instance;
	}
	
	public String call(String input)
	{
		if (PrsNativeService.instance == null)
			PrsNativeService.instance = new PrsNativeService();

		logger.debug("Input=[{}]", input);
		// Forwards to the shared static instance rather than this, creating it first if
		// getInstance has not run.
		return PrsNativeService.instance.Service1(input);
	}
	
	public byte[]  call2(String input)
	{
		if (PrsNativeService.instance == null)
			PrsNativeService.instance = new PrsNativeService();

		logger.debug("Input=[{}]", input);
		return PrsNativeService.instance.Service2(input);
	}
	
	public void call3(String input)
	{
		if (PrsNativeService.instance == null)
			PrsNativeService.instance = new PrsNativeService();

		logger.debug("Input=[{}]", input);
		PrsNativeService.instance.resetString(input);
		
	}
}
