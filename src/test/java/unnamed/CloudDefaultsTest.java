package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CloudDefaultsTest {

	/** A provider on the cloud defaults lies in the cloud group and says it is a cloud provider. */
	@Test
	void providerOnTheDefaultsIsACloud() {
		StorageProvider provider = new CloudDefaults() {
		};

		assertEquals(FileGroup.CLOUD, provider.getLocation());
		assertTrue(provider.isCloud());
	}
}
