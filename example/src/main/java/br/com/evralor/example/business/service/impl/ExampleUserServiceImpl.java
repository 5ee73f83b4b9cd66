/*
 * Keeps the example's users in a map that is built once from configuration after injection, keyed
 * by lower-cased email. auth and getUser look up that map, forgot replaces a user's password and
 * mails the new one, and active and inactive flip the flag on the stored ExampleUser, so every
 * change lives only in memory.
 */
package br.com.evralor.example.business.service.impl;

import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.business.service.IEmailService;
import br.com.evralor.api.business.service.IUserService;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.example.business.model.ExampleUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Usuarios do exemplo, listados no config.properties:
 * example.users (emails separados por ';') e, por usuario, example.user.EMAIL.name, .password (MD5) e .grants (TENANT:PAPEL,PAPEL;...).
 */
public class ExampleUserServiceImpl implements IUserService {

	private static final long serialVersionUID = -2593063447452616387L;

	@Inject
	protected IConfigHolder configHolder;

	@Inject
	protected IEmailService emailService;

	/**
	 * Keyed by trimmed, lower-cased email; when an address appears twice in example.users, the
	 * later entry replaces the earlier one.
	 */
	protected Map<String, ExampleUser> users = new HashMap<String, ExampleUser>();

	@PostConstruct
	protected void init() {
		for (String email : this.configHolder.getString("example.users", "").split(";")) {
			if (!email.trim().isEmpty()) {
				// The prefix keeps the email's original case, so the property keys must be written
				// exactly as the address appears in example.users.
				String prefix = "example.user." + email.trim() + ".";
				Map<String, Set<String>> grants = new HashMap<String, Set<String>>();
				for (String grant : this.configHolder.getString(prefix + "grants", "").split(";")) {
					// For example, "DEMO:ADMIN,USER;X:Y" gives DEMO the set {ADMIN, USER} and X
					// the set {Y}. Entries without ':' are skipped, and role names are not trimmed
					// one by one.
					if (grant.contains(":")) {
						grants.put(grant.split(":")[0].trim(), new HashSet<String>(Arrays.asList(grant.split(":")[1].trim().split(","))));
					}
				}
				this.users.put(email.trim().toLowerCase(), new ExampleUser(email.trim().toLowerCase(), this.configHolder.getString(prefix + "name"),
						this.configHolder.getRequiredString(prefix + "password"), grants));
			}
		}
	}

	public IUser getUser(String pLogin) {
		// Lower-casing the login makes the lookup case-insensitive; a null login gives null.
		return pLogin != null ? this.users.get(pLogin.toLowerCase()) : null;
	}

	@Override
	public IUser auth(String pUserName, String pPassword) {
		IUser user = getUser(pUserName);
		return user != null && user.auth(pPassword) ? user : null;
	}

	/**
	 * Gera uma nova senha e a envia por email ao usuario.
	 */
	@Override
	public boolean forgot(String pLogin) {
		ExampleUser user = (ExampleUser) getUser(pLogin);
		if (user == null) {
			return false;
		}
		// The first eight characters of a random UUID string, which are hex digits only.
		String password = UUID.randomUUID().toString().substring(0, 8);
		// The new password takes effect before the mail is sent, and the return value only reports
		// whether sending worked.
		user.setPassword(password);
		return this.emailService.sendEmail(this.configHolder.getRequiredString("example.mailFrom"), "Example", user.getEmail(), null, null, "Nova senha",
				"Sua nova senha: " + password, IEmailService.MailFormatType.PLAIN_TEXT);
	}

	@Override
	public void active(String pLogin) {
		((ExampleUser) getUser(pLogin)).setActive(true);
	}

	@Override
	public void inactive(String pLogin) {
		((ExampleUser) getUser(pLogin)).setActive(false);
	}

}
