package app.license.preconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

public class PreConfigFileTest {

	@Test
	public void writtenServersPassTheValidatorAndReadBackInTheirPlaces() throws Exception {
		File file = File.createTempFile("floatinglicense", ".config");
		PreConfigFile.writeServers(new ServerSettings[] { new ServerSettings("localhost", "1998", "code"),
				new ServerSettings(null, null, null), new ServerSettings("backup", "2000", null) }, file);

		InputStream in = new FileInputStream(file);
		ValidationResult result = PreConfigFile.validate(in);
		in.close();
		assertTrue(result.message, result.valid);

		in = new FileInputStream(file);
		ServerSettings[] servers = PreConfigFile.readServers(in);
		in.close();
		file.delete();
		assertEquals("localhost:1998:code", servers[0].host + ":" + servers[0].port + ":" + servers[0].accessCode);
		assertNull(servers[1].host);
		assertEquals("backup:2000", servers[2].host + ":" + servers[2].port);
		assertNull(servers[3].host);
	}
}
