/*
 * Tests RegisterAPI against a temporary install root: key and registration code are refused, grace
 * days are counted from a stored install time, and a local RegistrationServer refuses
 * registration. The machine record lives outside the temporary directory, so each test saves its
 * bytes first and then writes them back, or deletes the file if none existed.
 */
package com.mirevo.reg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mirevo.reg.server.RegistrationServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import jet.util.rpRW;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterAPITest {
    @TempDir
    Path root;

    /** RegisterAPI keeps its machine record in a system library directory; it is put back after. */
    private File machineFile;
    private byte[] saved;

    /**
     * Calls a non-public static method with no arguments through reflection; setAccessible is
     * needed to reach it.
     */
    private static Object call(String method) throws Exception {
        Method m = RegisterAPI.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(null);
    }

    @BeforeEach
    void install() throws Exception {
        // A null saved value means no file existed before, so the restore step deletes the one the
        // test made.
        machineFile = new File((String) call("macFilePath"));
        saved = machineFile.exists() ? Files.readAllBytes(machineFile.toPath()) : null;
        RegisterAPI.writePrdKey(root.toString(), "user", "password");
    }

    @AfterEach
    void restore() throws Exception {
        // Runs after every test, even a failed one, so the record's state does not leak into later
        // tests.
        if (saved != null)
            Files.write(machineFile.toPath(), saved);
        else
            machineFile.delete();
    }

    private RegisterAPI api() {
        RegisterAPI api = new RegisterAPI();
        api.setInstallRoot(root.toString());
        return api;
    }

    @Test
    void keyFileAndRegistrationCodeAreRefused() throws Exception {
        RegisterAPI api = api();
        assertFalse(api.isValidKey());
        assertFalse(api.isMasterKey());
        assertFalse(api.isRegCodeValid("0123-4567-89AB-CDEF"));
        api.writeRegCode("0123-4567-89AB-CDEF");
        // A new instance reads back the code just written, instead of relying on state held by the
        // first one.
        assertFalse(api().isRegistrationValid());
        // a stored code that can't be read gives no days
        assertEquals(0, api().getLeftDays());
    }

    @Test
    void graceDaysCountDownFromInstallTime() throws Exception {
        String key = (String) call("versionKey");
        Hashtable h = new Hashtable();
        // The install time is set 10 days and one second ago, which leaves 50 days; the extra
        // second keeps the elapsed time past the whole-day mark. At 60 days elapsed the count
        // gives -1.
        h.put(key, "" + (System.currentTimeMillis() - 10 * 86400000L - 1000));
        rpRW.write(machineFile.getPath(), h);
        assertEquals(50, api().getLeftDays());
        h.put(key, "" + (System.currentTimeMillis() - 60 * 86400000L - 1000));
        rpRW.write(machineFile.getPath(), h);
        assertEquals(-1, api().getLeftDays());
        // Among the record's keys, the first one starting with "JRProd" must be the one versionKey
        // returns.
        assertEquals(key, ((Hashtable) rpRW.read(new FileInputStream(machineFile))).keySet().stream()
                .filter(k -> ((String) k).startsWith("JRProd")).findFirst().get());
    }

    @Test
    void registrationIsRefusedByTheServer() throws Exception {
        // Port 0 binds a free port; reghost.ini in the install root points doRegister at it, and
        // the server is stopped in finally.
        HttpServer server = RegistrationServer.start(0);
        try {
            Files.write(root.resolve("reghost.ini"),
                    ("host=localhost\nport=" + server.getAddress().getPort() + "\n").getBytes());
            RegisterAPI api = api();
            api.setCompany("Company");
            api.setEmail("someone@localhost");
            String answer = api.doRegister();
            assertEquals(RegistrationServer.REFUSAL, answer);
            // A refusal answer holds no registration code.
            assertNull(api.getRegCode(answer));
        } finally {
            server.stop(0);
        }
    }
}
