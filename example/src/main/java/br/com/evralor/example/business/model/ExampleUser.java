/*
 * An in-memory account for the example, holding an identity, a display name, a hashed password, an
 * active flag and grants per tenant. Login hashes the given password with CriptografyUtil.toMD5
 * and compares the result to the stored value, so the stored value must already be in hashed form.
 */
package br.com.evralor.example.business.model;

import br.com.evralor.api.business.model.IUser;
import br.com.evralor.api.gateway.util.CriptografyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Usuario do exemplo, lido do config.properties; a senha fica guardada em MD5.
 */
public class ExampleUser implements IUser {

	private static final long serialVersionUID = 2478121503530964874L;

	protected String email;
	protected String name;
	/**
	 * Kept in hashed form: the constructor stores its argument as given, while setPassword hashes
	 * a plain password before storing it.
	 */
	protected String password;
	protected boolean active = true;
	protected Map<String, Set<String>> grantsForTenancy;
	protected Map<String, String> parameters = new HashMap<String, String>();

	public ExampleUser(String pEmail, String pName, String pPassword, Map<String, Set<String>> pGrantsForTenancy) {
		this.email = pEmail;
		this.name = pName;
		this.password = pPassword;
		this.grantsForTenancy = pGrantsForTenancy;
	}

	@Override
	public boolean auth(String pPassword) {
		// Fails for an inactive user or a null password before any hashing, and ignores case when
		// comparing the hashes.
		return this.active && pPassword != null && CriptografyUtil.toMD5(pPassword).equalsIgnoreCase(this.password);
	}

	@Override
	public String getId() {
		return this.email;
	}

	@Override
	public String getEmail() {
		return this.email;
	}

	@Override
	public Map<String, Set<String>> getGrantsForTenancy() {
		return this.grantsForTenancy;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean isActive() {
		return this.active;
	}

	public void setActive(boolean pActive) {
		this.active = pActive;
	}

	public void setPassword(String pPassword) {
		this.password = CriptografyUtil.toMD5(pPassword);
	}

	@Override
	public Map<String, String> getParameters() {
		return this.parameters;
	}

}
