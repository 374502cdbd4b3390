package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the folders of JARs that a plug-in class needs; in a development run {@link PluginScanner} copies them
 * into the plug-in folder before it creates the plug-in.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginConfig {

	/** The dependency folders, relative to the development tree. */
	String[] dependencies() default {};
}
