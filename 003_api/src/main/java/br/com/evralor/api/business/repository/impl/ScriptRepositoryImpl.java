/*
 * Runs raw SQL and database dumps for ScriptServiceImpl, on top of the generic Script repository.
 * Write commands go through a transactional native update that reports the affected row count.
 * Queries come back as pipe-separated text rows. Backup starts mysqldump with connection settings
 * from the injected configuration holder. Every method returns plain text, so the service can join
 * the results into one report.
 */
package br.com.evralor.api.business.repository.impl;

import br.com.evralor.api.business.model.Script;
import br.com.evralor.api.business.repository.IScriptRepository;
import br.com.evralor.api.business.service.exception.ExceptionCodeConstants;
import br.com.evralor.api.business.service.exception.GenericRuntimeException;
import br.com.evralor.api.gateway.persistence.repository.impl.WriteRepositoryImpl;
import br.com.evralor.api.gateway.properties.IConfigHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

public class ScriptRepositoryImpl extends WriteRepositoryImpl<Long, Script> implements IScriptRepository {

    private static final long serialVersionUID = 5962738414564593753L;
    
    @Inject
    protected IConfigHolder configHolder;
    
    public ScriptRepositoryImpl() {
        super(Script.class);
    }

    
    /**
     * The transaction is needed because JPA rejects executeUpdate outside an active transaction.
     * The affected row count is turned into text, so 3 updated rows give "3".
     */
    @Override
    @Transactional
    public String executeUpdate(String pCommand) {
        Query query = entityManager.createNativeQuery(pCommand);
        return "" + query.executeUpdate();
    }
    
    @Override
    public String executeQuery(String pCommand) {
        Query query = entityManager.createNativeQuery(pCommand);
        List<Object> results = query.getResultList();
        // Each row becomes its values, each followed by '|', and then a newline. For example, rows
        // (1,"a") and (2,null) give "1|a|\n2|null|\n". An empty result gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for(Object row : results) {
            // a one-column select gives the value itself as its row
            Object[] reg = row instanceof Object[] ? (Object[]) row : new Object[] { row };
            for(Object value : reg) {
                stringBuilder.append(value+"|");
            }
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }


    @Override
    public String backup() {
        // The catch always rethrows, so this value is never returned. The method returns only the
        // path of the dump file.
        String fileName = "ERROR";
        try {
            fileName = File.createTempFile("backup_", ".sql").getAbsolutePath();
            // An argument list, so a value with spaces stays one argument
            String[] command = { "mysqldump", "-u", configHolder.getRequiredString("database.username"), "-p" + configHolder.getRequiredString("database.password"), "-h",
                    configHolder.getRequiredString("database.host"), "--all-databases", "-r", fileName };
            // mysqldump writes straight into the temp file through -r. The password is glued to -p
            // because mysqldump reads a separate word as a database name instead.
            Process runtimeProcess = Runtime.getRuntime().exec(command);
            // This call blocks until mysqldump exits. A non-zero exit code is raised as an
            // IOException, so it reaches the same catch as a failed start.
            int exitCode = runtimeProcess.waitFor();
            if (exitCode != 0) {
                throw new IOException("mysqldump terminou com o codigo " + exitCode);
            }
        } catch (Exception pErro) {
            LOGGER.error("Erro ao gerar o backup.", pErro);
            throw new GenericRuntimeException(ExceptionCodeConstants.EXCEPTION_CODE_0001, "Erro ao gerar o backup. " + pErro.getMessage(), pErro);
        }
        return fileName;
    }
}
