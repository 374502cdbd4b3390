/*
 * Binds a list of Service classes to a Messages owner and an optional name. Every constructor
 * routes through configure, which keeps the caller's list itself rather than a copy, so later
 * edits to that list show through getClasses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class ServiceBinding
{
	protected List<Class<? extends Service>> classes;
	protected Messages owner;
	protected String name;
	
	ServiceBinding(final Class<? extends  Service>  clazz, final Messages owner, final String s) {
        // Wraps the single class in a new mutable list.
        final List<Class<? extends  Service>> classes = new ArrayList<>();
        classes.add(clazz);
		this.configure(classes, owner, s);
	}
	
	ServiceBinding(final List<Class<? extends  Service>> list, final Messages messages) {
		// Leaves the name null.
		this.configure(list, messages, null);
	}
	
	ServiceBinding(final List<Class<? extends  Service>> list, final Messages messages, final String s) {
		this.configure(list, messages, s);
	}
	
	/**
	 * Replaces all three fields at once and checks none for null.
	 */
	public void configure(final List<Class<? extends  Service>> classes, final Messages owner, final String name) {
		this.classes = classes;
		this.owner = owner;
		this.name = name;
	}
	
	public List<Class<? extends  Service>> getClasses() {
		return this.classes;
	}
	
	public void setClasses(final List<Class<? extends Service>> classes) {
		this.classes = classes;
	}
	
	public Messages getOwner() {
		return this.owner;
	}
	
	public void setOwner(final Messages owner) {
		this.owner = owner;
	}
}
