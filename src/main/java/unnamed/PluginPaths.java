package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the folders, under the program's folder, that hold the native libraries of a plug-in class: one for the
 * default platform and one for a 64-bit JVM ({@link NativePlatform#isDefault()}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginPaths {

	String dir();

	String dir64();
}
