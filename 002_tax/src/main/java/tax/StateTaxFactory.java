/*
 * Singleton that turns a state code into a tax agent by loading the class named tax.y2026.StateTax
 * plus the code, caching each one built in a static map; makeStateTax2 adds a shared zero-tax
 * fallback. getInstance creates that map, so it must run before either make method.
 */
package tax;

import java.util.HashMap;
import java.util.Map;

import log.PrsLogger;

public class StateTaxFactory
{
	private static PrsLogger log = PrsLogger.getLogger(StateTaxFactory.class);
	
	private static StateTaxFactory instance = null;
	private static Map<String, IStateTaxAgent> agents;
	
	private StateTaxFactory()
	{
		
	}
	
	public static StateTaxFactory getInstance()
	{
		if (instance == null)
		{
			instance = new StateTaxFactory();
			agents = new HashMap<String, IStateTaxAgent>();
		}
		return instance;
	}
	
	public IStateTaxAgent makeStateTax(String state)
	{
		log.info("making state tax for: " + state);
		
		IStateTaxAgent stateTax;
		String className;
		Class<?> clazz;
		
		// Only successes are cached, so a missing class is looked up again on every call.
		if ((stateTax = agents.get(state)) != null)
			return stateTax;
		className = "tax.y2026.StateTax" + state;
		try
		{
			clazz = Class.forName(className);
			stateTax = (IStateTaxAgent) clazz.getDeclaredConstructor().newInstance();
		}
		catch (ClassNotFoundException e)
		{
			// This is a plain substring test: codes in this list log a missing class at debug
			// level, and others log it as a warning.
			if (!"AK,FL,NV,NH,SD,TN,TX,WA,WY".contains(state))
				log.warn("state tax class not implemented:" + className);
			else
				log.debug("state tax class not implemented:" + className);
		}
		catch (Exception e)
		{
			log.error("Exception Caught:", e);
		}
		if (stateTax != null)
			agents.put(state,  stateTax);
		return stateTax;
	}
	
	private static StateTax00 defaultAgent = null;
	
	public IStateTaxAgent makeStateTax2(String state)
	{
		log.info("making state tax for: " + state);
		
		IStateTaxAgent stateTax;
		
		if ((stateTax = makeStateTax(state)) != null)
			return stateTax;
		if (defaultAgent == null)
			defaultAgent = new StateTax00();
		return defaultAgent;
	}
}
