package br.com.evralor.api.rest.gateway.service;

import br.com.evralor.api.business.model.ResultMap;

import java.io.Serializable;

import javax.ws.rs.GET;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * Interface that defines the basic operations of an Service. IResource defines the base functions that every Service
 * must have to provide useful information about the resources.
 */
public interface IResource extends Serializable {

    public static final String REST_SERVICE_PREFIX = "/service/";

    //Media types

    /**
     * Media type for JSON data. This service always uses UTF-8 as default charset;
     */
    public static final String MEDIA_TYPE_JSON     = MediaType.APPLICATION_JSON + ";charset=UTF-8";

    /**
     * Media type for CSV text. This service always uses UTF-8 as default charset;
     */
    public static final String MEDIA_TYPE_CSV      = "text/csv" + ";charset=UTF-8";

    /**
     * Media type for Excel data.
     */
    public static final String MEDIA_TYPE_EXCEL    = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Media type for text data. This service always uses UTF-8 as default charset;
     */
    public static final String MEDIA_TYPE_TEXT_PLAIN    = "text/plain;charset=UTF-8";

    /**
     *  Media type for multipart form data.
     */
    public static final String MULTIPART_FORMDATA = "multipart/form-data";

    /**
     *  Media type for binary data.
     */
    public static final String MEDIA_TYPE_BINARY = "application/octet-stream";

    /**
     * Returns metadata information for all exposed services, defining what services are available for the user to
     * request.
     * 
     * @return List of the exposed services for the current session/user.
     */
    @GET
    @Path("/metadata")
    @Produces(IResource.MEDIA_TYPE_JSON)
    public ResultMap metadataGet();

    @OPTIONS
    @Produces(IResource.MEDIA_TYPE_JSON)
    public ResultMap metadataOptions();
}
