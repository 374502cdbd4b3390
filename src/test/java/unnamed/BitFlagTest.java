package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BitFlagTest {

	/** Rename flags as an enum would give them. */
	enum Flag implements BitFlag {
		PREFIX, SUFFIX, NUMBERING
	}

	/** Each flag is the bit of its ordinal; adding one keeps those already set. */
	@Test
	void flagsAddUpInTheOptions() {
		RenameOptions options = new RenameOptions();
		Flag.PREFIX.addTo(options);
		Flag.NUMBERING.addTo(options);
		Flag.NUMBERING.addTo(options);

		assertEquals(0b101, options.getFlags());
		assertTrue(Flag.PREFIX.isSet(options.getFlags()));
		assertFalse(Flag.SUFFIX.isSet(options.getFlags()));
		assertTrue(Flag.NUMBERING.isSet(options.getFlags()));
		assertFalse(Flag.NUMBERING.isSet(0b011));
	}
}
