/*
 * Fetches the baseValidator bean and checks ID numbers and mobile numbers against fixed samples.
 */
package com.galvovex.framework.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.validator.BaseValidator;

import org.junit.Test;

public class BaseValidatorTest extends BaseWebTest {

	@Test
	public void idNumberAndMobilePhone() {
		BaseValidator validator = wac.getBean("baseValidator", BaseValidator.class);
		assertTrue(validator.ValidateIdNumber("110101199001010015"));
		assertTrue(validator.ValidateIdNumber("110101900101001"));
		// Differs from the first sample only in its last character, so the final character is
		// checked against the rest.
		assertFalse(validator.ValidateIdNumber("110101199001010016"));
		assertFalse(validator.ValidateIdNumber("11010119900101001"));
		assertTrue(validator.ValidateMobilePhone("13800000000"));
		assertFalse(validator.ValidateMobilePhone("23800000000"));
		assertFalse(validator.ValidateMobilePhone("1380000000"));
	}
}
