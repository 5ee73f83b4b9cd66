/*
 * Builds a ServiceMetadata description of a REST resource class by reflecting over its JAX-RS
 * annotations. The class-level @Path gives the service path, and the TenantNotRequired and
 * PublicService markers set its tenant and public flags. Each method that carries @Path or
 * @RestDoc becomes a MethodMetadata with its path, HTTP verb, media types, documentation text and
 * named parameters. Each MethodMetadata is added to the service before the service is returned.
 */
package br.com.evralor.api.rest.gateway.utils;

import br.com.evralor.api.business.model.MethodMetadata;
import br.com.evralor.api.business.model.ServiceMetadata;
import br.com.evralor.api.rest.business.model.RestDoc;
import br.com.evralor.api.rest.gateway.persistence.multitenancy.annotation.TenantNotRequired;
import br.com.evralor.api.rest.gateway.security.annotation.PublicService;
import br.com.evralor.api.rest.gateway.service.IResource;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.OPTIONS;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import net.vidageek.mirror.dsl.Mirror;

public class RestUtil {

    public static ServiceMetadata describeServices(final Class<? extends IResource> pClass) {
        ServiceMetadata serviceMetadata = new ServiceMetadata(pClass.getAnnotation(Path.class).value(), !pClass.isAnnotationPresent(TenantNotRequired.class), pClass.isAnnotationPresent(PublicService.class));
        for (Method method : new Mirror().on(pClass).reflectAll().methods()) {
            // A method with @RestDoc but no @Path is still listed, under the path "/".
            if (method.isAnnotationPresent(Path.class) || method.isAnnotationPresent(RestDoc.class)) {
                String path = method.isAnnotationPresent(Path.class) ? method.getAnnotation(Path.class).value() : "/";
                // The verb checks run in the order POST, GET, PUT, DELETE, OPTIONS, so the first
                // match wins. A method with none of these annotations keeps NULL.
                MethodMetadata.Method httpMethod = MethodMetadata.Method.NULL;
                if (method.isAnnotationPresent(POST.class)) {
                    httpMethod = MethodMetadata.Method.POST;
                } else if (method.isAnnotationPresent(GET.class)) {
                    httpMethod = MethodMetadata.Method.GET;
                } else if (method.isAnnotationPresent(PUT.class)) {
                    httpMethod = MethodMetadata.Method.PUT;
                } else if (method.isAnnotationPresent(DELETE.class)) {
                    httpMethod = MethodMetadata.Method.DELETE;
                } else if (method.isAnnotationPresent(OPTIONS.class)) {
                    httpMethod = MethodMetadata.Method.OPTIONS;
                }
                // Media types are collected with a space after each one, the trailing space is
                // trimmed, and each space becomes a comma and a space. For example,
                // {"application/json", "text/plain"} becomes "application/json, text/plain".
                // Without @Consumes the value is "N/F", and @Produces below follows the same
                // rules.
                String consumes = "";
                if (method.isAnnotationPresent(Consumes.class)) {
                    Consumes annotation = method.getAnnotation(Consumes.class);
                    for (String consume : annotation.value()) {
                        consumes += consume + " ";
                    }
                    consumes = consumes.trim().replace(" ", ", ");
                } else {
                    consumes = "N/F";
                }
                String produces = "";
                if (method.isAnnotationPresent(Produces.class)) {
                    Produces annotation = method.getAnnotation(Produces.class);
                    for (String produce : annotation.value()) {
                        produces += produce + " ";
                    }
                    produces = produces.trim().replace(" ", ", ");
                } else {
                    produces = "N/F";
                }
                // The documentation text comes from @RestDoc when present and is "N/F" otherwise.
                MethodMetadata meta = new MethodMetadata(method.getName(), method.getAnnotation(RestDoc.class) != null ? method.getAnnotation(RestDoc.class).value() : "N/F", path, httpMethod, consumes, produces);
                Class<?>[] parametersTypes = method.getParameterTypes();
                // getParameterAnnotations returns one array per parameter, in the same order as
                // getParameterTypes, so the shared index pairs each type with its own annotations.
                Annotation annotationsParameters[][] = method.getParameterAnnotations();
                if (parametersTypes != null && parametersTypes.length > 0) {
                    for (int index = 0; index < parametersTypes.length; index++) {
                        String type = parametersTypes[index] != null ? parametersTypes[index].getName() : "N/F";
                        Annotation annotations[] = annotationsParameters[index];
                        if (annotations != null && annotations.length > 0) {
                            for (Annotation it : annotations) {
                                // Only query and path parameters are recorded. Each is keyed by
                                // its declared name, with the fully qualified type name as its
                                // value. An unannotated parameter, such as a request body, is left
                                // out.
                                if (it.annotationType().equals(QueryParam.class)) {
                                    QueryParam queryParam = (QueryParam) it;
                                    meta.getParameters().put(queryParam.value(), type);
                                }
                                if (it.annotationType().equals(PathParam.class)) {
                                    PathParam pathParam = (PathParam) it;
                                    meta.getParameters().put(pathParam.value(), type);
                                }
                            }
                        }
                    }
                }
                serviceMetadata.addMethod(meta);
            }
        }
        return serviceMetadata;
    }
}
