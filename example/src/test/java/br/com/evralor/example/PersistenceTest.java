/*
 * Runs against the real test databases and covers the persistence layer: schema upgrade for the
 * base database and each tenant, database choice by the tenant in context, repository queries and
 * writes, and CRUD services with conversion and validation. It also covers tenant records and
 * parameter templates, the script runner and backup, and Hibernate listeners. Codes carry a UUID
 * so rows left from earlier runs don't change the counts. Tests that put a tenant in
 * ContextResolver depend on the AfterEach hook to remove it. The static helpers build DataMap
 * input and query information_schema through the shared DataSource.
 */
package br.com.evralor.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.ITenant;
import br.com.evralor.api.business.model.RegisterTable;
import br.com.evralor.api.business.model.Script;
import br.com.evralor.api.business.model.Tenant;
import br.com.evralor.api.business.repository.IRegisterTableRepository;
import br.com.evralor.api.business.repository.IScriptHistoryRepository;
import br.com.evralor.api.business.repository.impl.RegisterTableRepositoryImpl;
import br.com.evralor.api.business.repository.impl.ScriptRepositoryImpl;
import br.com.evralor.api.business.service.IAuthService;
import br.com.evralor.api.business.service.IRegisterTableService;
import br.com.evralor.api.business.service.IScriptService;
import br.com.evralor.api.business.service.ITenantService;
import br.com.evralor.api.business.service.exception.EntityNotFoundException;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;
import br.com.evralor.api.business.service.exception.ValidationException;
import br.com.evralor.api.gateway.persistence.infra.DatabaseUpdate;
import br.com.evralor.api.gateway.persistence.infra.HibernateListenersConfigurer;
import br.com.evralor.api.gateway.persistence.listener.IPersistenceListener;
import br.com.evralor.api.gateway.persistence.repository.By;
import br.com.evralor.api.gateway.persistence.repository.Order;
import br.com.evralor.api.gateway.persistence.repository.Predicate;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.gateway.security.ContextResolver;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.engine.jdbc.connections.spi.MultiTenantConnectionProvider;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.persister.entity.EntityPersister;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * 003_api: database update, multi-tenancy, repositories, CRUD services, tenants, scripts, register table and listeners.
 */
class PersistenceTest {

	private final IRegisterTableService registers = ExampleServer.bean(IRegisterTableService.class);

	@AfterEach
	void clear() {
		// A tenant left in context by a test that failed midway would otherwise send later queries
		// to that tenant's database.
		ContextResolver.removeTenant();
	}

	/**
	 * Pairs consecutive arguments as key and value, e.g. map("code", "x", "value", "y") gives
	 * code=x and value=y. An odd count throws ArrayIndexOutOfBoundsException on the last key, and
	 * a key that is not a String throws ClassCastException.
	 */
	private static DataMap<Long> map(Object... pKeyValues) {
		DataMap<Long> map = new DataMap<Long>();
		for (int i = 0; i < pKeyValues.length; i += 2) {
			map.put((String) pKeyValues[i], pKeyValues[i + 1]);
		}
		return map;
	}

	/**
	 * Counts the matching rows of information_schema.tables; a count of exactly one means the
	 * table exists in that schema.
	 */
	private static boolean hasTable(String pDatabase, String pTable) throws Exception {
		try (Connection connection = ExampleServer.bean(DataSource.class).getConnection();
				PreparedStatement query = connection.prepareStatement("select count(*) from information_schema.tables where table_schema = ? and table_name = ?")) {
			query.setString(1, pDatabase);
			query.setString(2, pTable);
			ResultSet result = query.executeQuery();
			result.next();
			return result.getInt(1) == 1;
		}
	}

	@Test
	void databaseUpdateCreatesTheBaseAndEachTenantDatabase() throws Exception {
		assertTrue(hasTable("example_test", "sysregistertable"));
		// The base database and the DEMO tenant database each hold their own tables, so each is
		// checked for a table of its kind.
		assertTrue(hasTable("example_demo_test", "sysoauthaccesstoken"));
		ITenantService tenants = ExampleServer.bean(ITenantService.class);
		ITenant tenant = tenants.create(map("name", "P1", "code", "P1"));
		try (Connection connection = ExampleServer.bean(DataSource.class).getConnection()) {
			// The new tenant's database, named from its code as example_p1_test for P1, is dropped
			// first, so upgradeDatabase must create it from nothing.
			connection.createStatement().execute("DROP DATABASE IF EXISTS example_p1_test");
			new DatabaseUpdate().upgradeDatabase(ExampleServer.bean(IConfigHolder.class));
			assertTrue(hasTable("example_p1_test", "sysprocesshistory"));
			// The seed is of the base context only
			ResultSet seeded = connection.createStatement().executeQuery("select count(*) from example_p1_test.systenant");
			seeded.next();
			assertEquals(0, seeded.getInt(1));
			connection.createStatement().execute("DROP DATABASE example_p1_test");
		} finally {
			// Runs even when an assertion fails, so no P1 tenant row is left behind.
			tenants.delete(tenant.getId());
		}
	}

	@Test
	void theTenantInContextChoosesTheDatabase() throws Exception {
		// The UUID suffix makes the code unique, so a count of 1 means exactly this insert.
		String code = "P2-" + UUID.randomUUID();
		ContextResolver.setTenant(ExampleServer.bean(IAuthService.class).getTenant("DEMO"));
		this.registers.register(code, "demo");
		assertEquals(1L, this.registers.count(By.eq("code", code)));
		ContextResolver.removeTenant();
		// With no tenant in context the same query reads the base database, where the row was
		// never written.
		assertEquals(0L, this.registers.count(By.eq("code", code)));

		// A tenant without a database: the failed switch closes its connection
		MultiTenantConnectionProvider provider = ExampleServer.bean(EntityManagerFactory.class).unwrap(SessionFactoryImplementor.class).getServiceRegistry()
				.getService(MultiTenantConnectionProvider.class);
		// Five failed switches must add fewer than five open connections for the example user, so
		// a connection opened for a switch that fails is not kept.
		long before = connections();
		for (int i = 0; i < 5; i++) {
			assertThrows(SQLException.class, () -> provider.getConnection("NOWHERE"));
		}
		assertTrue(connections() < before + 5);
	}

	/**
	 * Counts the server sessions of the user example in information_schema.processlist, including
	 * the one this query uses.
	 */
	private static long connections() throws SQLException {
		try (Connection connection = ExampleServer.bean(DataSource.class).getConnection();
				ResultSet result = connection.createStatement().executeQuery("select count(*) from information_schema.processlist where user = 'example'")) {
			result.next();
			return result.getLong(1);
		}
	}

	@Test
	void repositoriesFilterOrderPageAndWrite() {
		IRegisterTableRepository repository = ExampleServer.bean(IRegisterTableRepository.class);
		String code = "P3-" + UUID.randomUUID();
		// Inserted out of order, and only a has a null aditional, so ordering, paging and the null
		// checks each have rows to tell apart.
		for (String it : Arrays.asList("c", "a", "b")) {
			repository.insert(new RegisterTable(code + it, it, "a".equals(it) ? null : "x"));
		}
		// The first argument is a page index, not an offset. Sorted by code descending, the rows
		// are c, b, a, so page 0 of size 2 holds c and b, and page 1 holds only a, where an offset
		// of 1 would start at b.
		List<RegisterTable> page = repository.findBy(0, 2, new Order("code", false), By.like("code", code));
		assertEquals(Arrays.asList(code + "c", code + "b"), Arrays.asList(page.get(0).getCode(), page.get(1).getCode()));
		assertEquals(code + "a", repository.findBy(1, 2, new Order("code", false), By.like("code", code)).get(0).getCode());
		// The range from the epoch to one minute ahead covers every row just inserted, so all 3
		// are kept.
		assertEquals(3L, repository.count(By.like("code", code), By.between("dateCreated", new Date(0), new Date(System.currentTimeMillis() + 60000))));
		assertEquals(1L, repository.count(By.like("code", code), By.isNull("aditional")));
		// Both a and b are in the list, but only b has a non-null aditional.
		assertEquals(1L, repository.count(By.in("code", Arrays.asList(code + "a", code + "b")), By.notNull("aditional")));
		assertEquals("b", repository.findUnique(By.eq("code", code + "b")).getValue());
		// With no match findUnique returns null instead of throwing.
		assertNull(repository.findUnique(By.eq("code", code + "none")));

		// A repository built by hand and then autowired from the context, so a repository that is
		// not the container's bean can run queries.
		RegisterTableRepositoryImpl plain = new RegisterTableRepositoryImpl();
		ExampleServer.context().getAutowireCapableBeanFactory().autowireBean(plain);
		// The groups combine as code like X and (aditional is null or value = c), which matches a
		// and c, hence 2.
		assertEquals(2, plain.findBy(new Order("code"), Predicate.and(By.like("code", code)), Predicate.or(By.isNull("aditional"), By.eq("value", "c"))).size());

		repository.delete(repository.findUnique(By.eq("code", code + "a")).getId());
		// save returns the stored entity with its id, and that entity is deleted at once, so only
		// b and c remain for the count.
		repository.delete(repository.save(new RegisterTable(code + "d", "d", null)).getId());
		assertEquals(2L, repository.count(By.like("code", code)));
		// update of an entity without an id still stores it and returns it with an id assigned.
		RegisterTable merged = repository.update(new RegisterTable(code + "e", "e", null));
		assertNotNull(merged.getId());
		repository.delete(merged.getId());
		// An unknown named query is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> repository.updateNamedQuery("none", Collections.<String, Object>emptyMap()));
	}

	@Test
	void crudServicesConvertValidateAndUpdateTheStoredEntity() {
		String code = "P4-" + UUID.randomUUID();
		RegisterTable created = this.registers.create(map("code", code, "value", "um", "aditional", "x"));
		// update changes only the keys it is given: code keeps its created value, and the string
		// 2020-01-02 is converted into the Date of dateCreated.
		RegisterTable updated = this.registers.update(map("id", created.getId(), "value", "dois", "dateCreated", "2020-01-02"));
		RegisterTable stored = this.registers.findById(created.getId());
		assertEquals("dois", stored.getValue());
		assertEquals(code, stored.getCode());
		assertEquals("2020-01-02", new java.text.SimpleDateFormat("yyyy-MM-dd").format(stored.getDateCreated()));
		assertEquals(updated.getId(), created.getId());
		assertEquals("dois", this.registers.findPlainById(created.getId()).get("value"));

		char[] tooLong = new char[256];
		Arrays.fill(tooLong, 'x');
		// 256 characters are too long for code, so the update fails validation.
		assertThrows(ValidationException.class, () -> this.registers.update(map("id", created.getId(), "code", new String(tooLong))));
		assertThrows(ValidationException.class, () -> this.registers.create(map("code", code)));
		// An id with no stored row makes update throw EntityNotFoundException; no row is created.
		assertThrows(EntityNotFoundException.class, () -> this.registers.update(map("id", -1L, "value", "x")));
		this.registers.delete(created.getId());
		// After delete, findById returns null instead of throwing.
		assertNull(this.registers.findById(created.getId()));

		DataMap<Long> demo = ExampleServer.bean(ITenantService.class).findPlainById(ExampleServer.bean(IAuthService.class).getTenant("DEMO").getId());
		// The plain map of a tenant also carries a LABEL_STRING, which for the DEMO tenant is DEMO
		// Demo.
		assertEquals("DEMO Demo", demo.get("LABEL_STRING"));
	}

	@Test
	void tenantsAreCreatedUpdatedListedAndDeleted() {
		ITenantService tenants = ExampleServer.bean(ITenantService.class);
		// P6 plus eight UUID characters gives a short unique code, so the search finds only this
		// tenant.
		String code = "P6" + UUID.randomUUID().toString().substring(0, 8);
		ITenant tenant = tenants.create(map("name", "Seis", "description", "d", "domain", "p6.example", "code", code));
		tenants.update(map("id", tenant.getId(), "name", "Seis Mais"));
		// Searching with the unique code must return exactly one row, and that row must show the
		// updated name.
		List<DataMap<Long>> found = tenants.findPlainBy(0, 10, code, null);
		assertEquals(1, found.size());
		assertEquals("Seis Mais", found.get(0).get("name"));
		assertEquals(1L, tenants.countPlainBy(code));
		tenants.delete(tenant.getId());
		assertEquals(0L, tenants.countPlainBy(code));

		// A tenant built in memory and never stored. In the template, ${nome} comes from the given
		// map, ${tenant.name} from the tenant, and [SITE] from its SITE parameter, which yields
		// the expected sentence.
		Tenant template = new Tenant("Sete", null, null, "P7");
		template.addParameter("SITE", "p7.example");
		template.addParameter("MSG", "Ola ${nome}, de ${tenant.name}: [SITE]");
		assertEquals("Ola Maria, de Sete: p7.example", template.getParameterAsTemplate("MSG", new java.util.HashMap<String, Object>(Collections.singletonMap("nome", "Maria"))));
	}

	@Test
	void scriptsRunTheirCommandsAndKeepHistory() throws Exception {
		IScriptService scripts = ExampleServer.bean(IScriptService.class);
		// A random table name keeps repeated runs from meeting an earlier table.
		String table = "p7_" + UUID.randomUUID().toString().substring(0, 8);
		// Four statements separated by semicolons. The result holds a RESULTADO line per
		// statement: 1 for the insert, the row as 1|um| for the first select, and 1| for the
		// count.
		String result = scripts.execute("CREATE TABLE " + table + " (id INT, name VARCHAR(10)); INSERT INTO " + table + " VALUES (1, 'um');"
				+ "SELECT id, name FROM " + table + "; SELECT count(*) FROM " + table);
		assertTrue(result.contains("RESULTADO: 1\n") && result.contains("1|um|") && result.contains("RESULTADO: 1|\n"), result);
		// Each of the four statements is kept in history on its own, so the search on the table
		// name counts 4.
		assertEquals(4L, ExampleServer.bean(IScriptHistoryRepository.class).count(By.like("command", table)));
		// The update spans a line break and the select holds DELETE inside a string literal.
		// Expected results are 1 for the update, dois| for the select and 0 for the truncate.
		result = scripts.execute("UPDATE\n" + table + " SET name = 'dois'; SELECT name FROM " + table + " WHERE name <> 'DELETE '; TRUNCATE TABLE " + table);
		assertTrue(result.contains("RESULTADO: 1\n") && result.contains("RESULTADO: dois|\n") && result.contains("RESULTADO: 0\n"), result);

		// A stored script is run by its id and drops the table, reporting 0.
		Script script = scripts.create(map("code", "drop", "description", "apaga", "command", "DROP TABLE " + table));
		assertTrue(scripts.execute(script.getId()).contains("RESULTADO: 0"));
		scripts.delete(script.getId());

		// backup returns the path of a dump file, which must include the base schema's tables; the
		// file is deleted after the check.
		File backup = new File(scripts.backup());
		assertTrue(new String(Files.readAllBytes(backup.toPath())).contains("CREATE TABLE `sysregistertable`"));
		backup.delete();
		// The instance initializer swaps configHolder for a configuration with a wrong database
		// password, so backup fails with GenericRuntimeException.
		ScriptRepositoryImpl refused = new ScriptRepositoryImpl() {
			{
				this.configHolder = ExampleServer.config("database.password", "wrong");
			}
		};
		assertThrows(GenericRuntimeException.class, refused::backup);
	}

	@Test
	void registerTableKeepsCodeValueAndAditional() {
		String code = "P8-" + UUID.randomUUID();
		this.registers.register(code, "valor");
		this.registers.register(code, "outro", "extra");
		// Ordered by id ascending, the rows come back in insertion order. The two-argument
		// register leaves aditional null, and the three-argument one stores extra.
		List<RegisterTable> found = this.registers.findBy(0, 10, new Order("id"), By.eq("code", code));
		assertEquals(Arrays.asList("valor", "outro"), Arrays.asList(found.get(0).getValue(), found.get(1).getValue()));
		assertEquals(Arrays.asList(null, "extra"), Arrays.asList(found.get(0).getAditional(), found.get(1).getAditional()));
	}

	/** Records the entities that Hibernate inserts. */
	public static class InsertListener implements IPersistenceListener, PostInsertEventListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Static so the test can read it without a reference to the registered instance, and
		 * copy-on-write so inserts can be appended while the test streams over it.
		 */
		static final List<Object> INSERTED = new CopyOnWriteArrayList<Object>();

		@Override
		public List<String> getRegister() {
			// Names the single Hibernate event, post-insert, that this listener is registered for.
			return Collections.singletonList("post-insert");
		}

		@Override
		public void onPostInsert(PostInsertEvent pEvent) {
			INSERTED.add(pEvent.getEntity());
		}

		@Override
		public boolean requiresPostCommitHanding(EntityPersister pPersister) {
			// The listener runs on insert and does not ask for post-commit handling.
			return false;
		}
	}

	@Test
	void persistenceListenersAreRegisteredForTheirEvents() {
		// The listener is registered once in the shared context. HibernateListenersConfigurer is
		// created after it so it can take up the new bean, and later runs skip both steps.
		if (!ExampleServer.context().containsBean("insertListener")) {
			ExampleServer.context().getBeanFactory().registerSingleton("insertListener", new InsertListener());
			ExampleServer.create(HibernateListenersConfigurer.class);
		}
		String code = "P9-" + UUID.randomUUID();
		this.registers.register(code, "ouvido");
		// The list holds every insert since registration, including other tests' inserts, so the
		// match uses the unique code.
		assertTrue(InsertListener.INSERTED.stream().anyMatch(it -> it instanceof RegisterTable && code.equals(((RegisterTable) it).getCode())));
	}

}
