package unnamed;

/**
 * Defines an executor of actions
 */
@Deprecated
public interface ActionRunner {

	/**
	 * Executes the actions required to build the item
	 * 
	 * @param mf       The host
	 * @param provider The item provider
	 */
	@Deprecated
	CacheItem execute(ItemHost mf, Object... provider);
	
	@Deprecated
	boolean canExecute(Object... provider);
}
