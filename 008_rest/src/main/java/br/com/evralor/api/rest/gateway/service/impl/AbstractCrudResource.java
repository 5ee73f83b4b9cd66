package br.com.evralor.api.rest.gateway.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.EntityMetadata;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.business.model.IEntity;
import br.com.evralor.api.business.model.ResultMap;
import br.com.evralor.api.business.service.ICrudService;
import br.com.evralor.api.gateway.file.IFileRepository;
import br.com.evralor.api.gateway.properties.IConfigHolder;
import br.com.evralor.api.rest.business.model.RestDoc;
import br.com.evralor.api.rest.gateway.service.ICrudResourceService;
import br.com.evralor.api.rest.gateway.service.IReadOnlyResourceService;
import br.com.evralor.api.xls.business.IExcelService;
import br.com.evralor.api.xls.business.service.exception.ExcelException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.springframework.util.FileCopyUtils;

/**
 * CRUD endpoints and Excel export/import built on the read-only listing. Subclasses supply the
 * service, and may override binding and cleanExcelRecord to adjust data.
 */
public abstract class AbstractCrudResource<Key extends Serializable, Entity extends IEntity<Key>> extends AbstractReadOnlyResource<Key, Entity>
		implements ICrudResourceService<Key> {

	private static final long serialVersionUID = 5255012416492424589L;

	@Inject
	protected IExcelService excelService;

	@Inject
	protected IFileRepository fileRepository;

	@Inject
	protected IConfigHolder configHolder;

	/** {@inheritDoc} */
	@Override
	protected abstract ICrudService<Key, Entity> getService();

	/** Ponto de extensão para ajustar os dados da requisição antes de persistir. */
	protected void binding(DataMap<Key> pParameter) {

	}

	/** {@inheritDoc} */
	@POST
	@RestDoc("Create new model")
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap create(String pBody) {

		// Inicia o mapa de resultado atribui os dados da requisição
		ResultMap resultMap = new ResultMap();
		DataMap<Key> dataMap = new DataMap<Key>(jsonToMap(pBody));
		// Runs after the JSON is parsed and before persisting, so an override sees and can change
		// every request field.
		binding(dataMap);
		// Persiste o registro
		Entity result = getService().create(dataMap);
		// The response re-reads the stored record so it passes through cleanRecord. If that lookup
		// finds nothing, the map has no "record" entry.
		findById(result.getId(), resultMap);
		return resultMap;

	}

	/** {@inheritDoc} */
	@Path("/{id}")
	@DELETE
	@RestDoc("Delete model")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap delete(@PathParam("id") Key pId) {

		// Inicia o mapa de resultado
		ResultMap resultMap = new ResultMap();
		// Remove o registro
		getService().delete(pId);
		// A successful delete answers with an empty result map.
		return resultMap;

	}

	/** {@inheritDoc} */
	@Path("/{id}")
	@PUT
	@RestDoc("Update model")
	@Consumes("application/json;charset=UTF-8")
	@Produces("application/json;charset=UTF-8")
	@Override
	public ResultMap update(@PathParam("id") Key pId, String pBody) {

		// Inicia o mapa de resultado atribui os dados da requisição
		ResultMap resultMap = new ResultMap();
		DataMap<Key> dataMap = new DataMap<Key>(jsonToMap(pBody));
		// The path id is set after parsing, so it replaces any "id" in the body. It is also set
		// before binding, so binding sees it.
		dataMap.put("id", pId);
		binding(dataMap);
		// Persiste o registro
		Entity result = getService().update(dataMap);
		findById(result.getId(), resultMap);
		return resultMap;

	}

	/**
	 * Uses the same paging, search, order and filter parameters as the listing, so one page is
	 * exported, not the whole table.
	 */
	@Path("/excel")
	@GET
	@RestDoc("List entitys to excel format")
	@Produces("application/octet-stream")
	public Response excelExport(@BeanParam IReadOnlyResourceService.SearchParametersTO pSearch) {

		// Busca os registros
		List<DataMap<Key>> list = getService().findPlainBy(pSearch.getPageIndex(), pSearch.getPageSize(), pSearch.getSearch(),
				pSearch.parseOrder(getDefaultOrder()), pSearch.parseBys());
		if (list != null && !list.isEmpty()) {
			for (DataMap<Key> it : list) {
				cleanExcelRecord(it);
			}
		}
		// Gera o Excel
		File file = fileRepository.createTempFile("excel.xlsx");
		try {
			// Escreve o excel
			List<FieldMetadata> fields = new ArrayList<FieldMetadata>(getService().getEntityMetadata().getPlainFields());
			excelService.write(file.getAbsolutePath(), fields, list);
			// Cria o response
			Response.ResponseBuilder responseBuilder = Response.ok(new FileInputStream(file.getAbsolutePath()), "application/octet-stream");
			responseBuilder.header("Content-Disposition", "attachment; filename=\"" + getService().getEntityMetadata().getSimpleName() + "_"
					+ System.currentTimeMillis() + ".xls\"");
			return responseBuilder.build();
		} catch (IOException pErro) {
			throw new ExcelException("Erro de IO ao gerar Excel", pErro);
		} finally {
			// The temp file is deleted on both success and failure.
			file.delete();
		}

	}

	/** Ponto de extensão para ajustar cada registro antes de exportar para o Excel. */
	protected void cleanExcelRecord(DataMap<Key> pRegister) {

	}

	@Path("/excel")
	@POST
	@Consumes("multipart/form-data")
	@Produces("application/json;charset=UTF-8")
	@RestDoc("Create and Update entitys to excel format")
	public ResultMap excelImport(@FormDataParam("file") InputStream pInputStream, @FormDataParam("file") FormDataContentDisposition pFileDetail) {

		ResultMap result = new ResultMap();
		File file = fileRepository.createTempFile("excel.xlsx");
		// FileCopyUtils.copy closes both the upload stream and the file stream, so the file is
		// complete before it is read.
		try {
			// Faz o upload do arquivo
			FileCopyUtils.copy(pInputStream, new FileOutputStream(file));
			// Inicia o resultado da importação
			Map<String, Object> registersResult = new HashMap<String, Object>();
			EntityMetadata entityMetadata = getService().getEntityMetadata();
			// Lê as entradas
			List<DataMap<Key>> records = excelService.read(file.getAbsolutePath());
			// Each row has its own try, so a failing row records its message and the remaining
			// rows are still processed.
			for (DataMap<Key> it : records) {
				try {
					// Converte os dados
					entityMetadata.parseFieldsValues(it);

					// Busca o registro caso informado
					Entity exists = null;
					// A row updates only when it has a non-empty id that findById resolves.
					// Otherwise it is created, even if an id was given.
					if (it.containsAndNotNull("id") && !it.getString("id").isEmpty()) {
						exists = getService().findById(it.getId());
					}

					// Atualiza ou cria o registro
					if (exists != null) {
						getService().update(it);
					} else {
						getService().create(it);
					}
					// Results are keyed by the id string ("null" for a row without id), so rows
					// sharing an id overwrite each other's entry. Creates also report this message.
					registersResult.put(String.valueOf(it.getId()), "Atualizado com sucesso.");
				} catch (Exception pErro) {
					registersResult.put(String.valueOf(it.getId()), pErro.getMessage());
				}
			}

			// Adiciona o resultado
			result.put("detail", registersResult);

			// Response shape: {"detail": {id: message}}.
			return result;
		} catch (IOException pErro) {
			throw new ExcelException("Erro de IO ao ler Excel", pErro);
		} finally {
			file.delete();
		}

	}

}
