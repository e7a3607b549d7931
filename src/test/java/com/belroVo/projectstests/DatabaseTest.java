/*
 * Checks DBHandler's company lookup on Robolectric's application; company() builds the Company
 * that each check stores or looks up.
 */
package com.belroVo.projectstests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belroVo.AppTestBase;
import com.belroVo.database.DBHandler;
import com.belroVo.entity.Company;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestBase {

    static Company company(String id, String name) {
        Company c = new Company();
        c.setcompanyId(id);
        c.setcompanyName(name);
        return c;
    }

    /** A stored company is found again by id and name, and only by both. */
    @Test
    public void storedCompanyIsFoundByIdAndName() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // The apostrophe and ampersand make the stored and queried name carry quote and symbol
        // characters.
        Company acme = company("7", "O'Brien & Sons");
        assertFalse(db.isCompanyExists(acme));
        db.addCompany(acme);
        // A second handler finding the row shows that it outlives the handler that added it.
        assertTrue(new DBHandler(RuntimeEnvironment.getApplication()).isCompanyExists(acme));
        assertFalse(db.isCompanyExists(company("8", "O'Brien & Sons")));
        assertFalse(db.isCompanyExists(company("7", "Globex")));
    }
}
