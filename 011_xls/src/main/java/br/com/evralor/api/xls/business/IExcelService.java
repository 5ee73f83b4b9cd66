/*
 * Contract for exporting records to an Excel file and importing them back: write takes column
 * metadata plus rows, and read returns the rows as DataMaps.
 */
package br.com.evralor.api.xls.business;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.FieldMetadata;

import java.io.Serializable;
import java.util.List;

public interface IExcelService extends Serializable {

    <Key extends Serializable> boolean write(String pFilename, List<FieldMetadata> pFields, List<DataMap<Key>> pDataList);

    <Key extends Serializable> List<DataMap<Key>> read(String pFilename);

}
