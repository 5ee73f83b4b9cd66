/*
 * Receives error reports posted by clients and lets callers read the tail of the server log. POST
 * writes the raw request body to the log at error level and answers with an empty map. GET reads
 * the file named by log.fileName and returns its final bytes as UTF-8 text.
 */
package br.com.evralor.api.rest.interfaces;

import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.service.IResource;
import br.com.evralor.api.rest.gateway.service.impl.AbstractResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("/error")
public class ErrorResource extends AbstractResource implements IResource {

    private static final Logger LOGGER = Logger.getLogger(ErrorResource.class);

    @Inject
    protected IConfigHolder configHolder;

	public ErrorResource() {
		super();
	}

	@POST
    @PublicService
	@TenantNotRequired
    @Produces("application/json;charset=UTF-8")
	public ResultMap error(String pBody) {
	    ResultMap resultMap = new ResultMap();
	    LOGGER.error(pBody);
		return resultMap;
	}

    /**
     * Returns the last bytes of the log file (10000 when no positive size is given); it needs a
     * live session.
     */
    @GET
    @TenantNotRequired
    @Produces({ "text/plain;charset=UTF-8" })
    public Response read(@QueryParam("lines") Integer pSize) {
        File file = new File(configHolder.getString("log.fileName"));
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            // Reading starts this many bytes before the end of the file. The count is capped at
            // the file length so the seek offset never falls below zero. For example, with a
            // 4000-byte file and no size given, size becomes 4000 and reading starts at offset 0.
            Long                seek = file.length();

            int size = pSize != null && pSize > 0 ? pSize : 10000;
            if (size > seek) {
                size = seek.intValue();
            }
            raf.seek(seek - size);
            byte[] content = new byte[size];
            raf.read(content, 0, size);
            return Response.ok().entity(new String(content, "UTF-8")).build();
        } catch (IOException pErro) {
            // Checked I/O failures, such as a missing log file, are rethrown as the application's
            // own IOException type.
            throw new br.com.evralor.api.business.service.exception.IOException(pErro);
        }
    }
}
