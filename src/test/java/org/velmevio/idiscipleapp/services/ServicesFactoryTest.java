package org.velmevio.idiscipleapp.services;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** ServicesFactory hands out an implementation of every service interface (the sub-interfaces of IService). */
@RunWith(RobolectricTestRunner.class)
public class ServicesFactoryTest {

    @Test
    public void everyServiceInterfaceHasOneSharedImplementation() throws Exception {
        File folder = new File(IService.class.getResource("IService.class").toURI()).getParentFile();
        List<String> missing = new ArrayList<>();
        int interfaces = 0;
        for (String name : folder.list()) {
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            Class<?> type = Class.forName(IService.class.getPackage().getName() + "." + name.replace(".class", ""));
            if (!type.isInterface() || type == IService.class || !IService.class.isAssignableFrom(type)) {
                continue;
            }
            interfaces++;
            Object service = ServicesFactory.getService(type);
            if (!type.isInstance(service)) {
                missing.add(type.getSimpleName());
            } else {
                assertSame(service, ServicesFactory.getService(type));
            }
        }
        assertTrue("only " + interfaces + " service interfaces found", interfaces >= 20);
        assertTrue("no implementation for " + missing, missing.isEmpty());
    }
}
