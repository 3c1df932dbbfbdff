/*
 * Stand-in for Facebook sign-in (a sign-in service is not rebuilt here). The signed-in user comes
 * from a settings file, stubs/facebook-user.properties, or the file that the system property
 * facebook.user.file names, with the keys id, email and name. With no such file, or no id in it,
 * sign-in is refused.
 */
package standin.facebook;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FacebookSignIn {

	public static class User {
		public final String id, email, name;

		User(String id, String email, String name) {
			this.id = id;
			this.email = email;
			this.name = name;
		}
	}

	/**
	 * The signed-in user, or null when sign-in is refused.
	 */
	public static User logIn() {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(System.getProperty("facebook.user.file", "stubs/facebook-user.properties"))) {
			settings.load(in);
		} catch (IOException e) {
			return null;
		}
		String id = settings.getProperty("id", "").trim();
		if (id.isEmpty())
			return null;
		return new User(id, settings.getProperty("email", ""), settings.getProperty("name", ""));
	}
}
