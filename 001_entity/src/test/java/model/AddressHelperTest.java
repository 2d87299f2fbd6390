/*
 * Looks up ZIP codes through the shared AddressHelper instance and checks that a known code yields
 * its state and city, while an unknown code yields null rather than throwing.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import entity.PostalCode;

class AddressHelperTest {

    @Test
    void findsCityAndStateOfAZipCode() {
        PostalCode newYork = AddressHelper.getInstance().findPostalCode("10001");
        assertEquals("NY", newYork.getState());
        assertEquals("New York", newYork.getCity());
        assertEquals("CA", AddressHelper.getInstance().findPostalCode("90210").getState());
        assertNull(AddressHelper.getInstance().findPostalCode("00000"));
    }
}
