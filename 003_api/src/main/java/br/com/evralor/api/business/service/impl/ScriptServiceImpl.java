/*
 * Runs ad hoc SQL on top of the Script CRUD. A text of ';'-separated commands is split. Each
 * command goes to the repository's update path or query path, chosen by its first keyword. Every
 * command is then recorded in the script history, whether it failed or not. Results and errors are
 * gathered into one text report instead of being thrown, so one bad command does not stop the
 * rest. Stored scripts run through the same path, and backup is passed straight to the repository.
 */
package br.com.evralor.api.business.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.Script;
import br.com.evralor.api.business.model.ScriptHistory;
import br.com.evralor.api.business.repository.IScriptHistoryRepository;
import br.com.evralor.api.business.repository.IScriptRepository;
import br.com.evralor.api.business.service.IScriptService;
import br.com.evralor.api.gateway.persistence.repository.IReadRepository;
import br.com.evralor.api.gateway.persistence.repository.IWriteRepository;
import br.com.evralor.api.gateway.service.impl.AbstractCrudPlainServiceImpl;

import java.util.Arrays;

import javax.inject.Inject;

import org.springframework.util.StringUtils;

public class ScriptServiceImpl extends AbstractCrudPlainServiceImpl<Long, Script, Script> implements IScriptService {

    @Inject
    protected IScriptRepository scriptRepository;

    @Inject
    protected IScriptHistoryRepository scriptHistoryRepository;

    public ScriptServiceImpl() {
        super(Script.class, Script.class);
    }

    @Override
    protected Script createWithMap(DataMap pRegister) {
        return new Script(pRegister.getString("code"), pRegister.getString("description"), pRegister.getString("command"));
    }

    @Override
    protected IWriteRepository getWriteRepository() {
        return scriptRepository;
    }

    @Override
    protected IReadRepository getReadRepository() {
        return scriptRepository;
    }

    @Override
    public String execute(String pSQL) {
        StringBuilder result = new StringBuilder();
        // Splits every ';' separated command, ignoring empty ones
        String commands[] = StringUtils.tokenizeToStringArray(pSQL, ";");
        for(String command : commands) {
            // The first word tells a write command from a query
            String firstWord = command.trim().toUpperCase().split("\\s+")[0];
            // Each command yields a "COMANDO:" line and then a "RESULTADO:" line. For example,
            // "select 1; update t set a=1" changing two rows gives "RESULTADO: 1|" and then
            // "RESULTADO: 2". A null or blank input gives no commands and an empty report.
            result.append("COMANDO: " + command + "\n");
            try {
                // Any other first word, such as SELECT or SHOW, goes to executeQuery. The match is
                // made on the uppercased word, so "update" and "Update" both count as writes.
                if(firstWord.equals("INSERT") || firstWord.equals("UPDATE") || firstWord.equals("DELETE") || firstWord.equals("DROP") || firstWord.equals("CREATE") ||
                        firstWord.equals("ALTER") || firstWord.equals("TRUNCATE")) {
                    result.append("RESULTADO: " + scriptRepository.executeUpdate(command) + "\n");
                } else {
                    result.append("RESULTADO: " + scriptRepository.executeQuery(command) + "\n");
                }
            } catch (Exception pErro) {
                // The error is reported inline with its stack trace, one frame per line, and the
                // loop moves on to the next command.
                result.append("RESULTADO: " + pErro.getMessage() + " - " + Arrays.toString(pErro.getStackTrace()).replaceAll(",", "\n") + "\n");
            }
            
            // This runs after the try, so failed commands are recorded as well.
            scriptHistoryRepository.insert(new ScriptHistory(command));
        }
        return result.toString();
    }

    @Override
    public String execute(Long pScript) {
        // The stored command text may itself hold several ';'-separated commands, and each one
        // runs and is recorded separately.
        Script script = scriptRepository.findById(pScript);
        return execute(script.getCommand());
    }
    
    @Override
    public String backup() {
        return scriptRepository.backup();
    }
}
