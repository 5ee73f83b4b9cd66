/*
 * Writes records to an Excel workbook and reads them back with the jxl library. write sorts the
 * field metadata by order and fills rows 0 to 3 of a sheet named "data" with a header block per
 * column: field name, display label, required flag and a type description. It then writes one row
 * per record from row 4 on, picking the cell kind from the field's declared type. read takes row 0
 * of the first sheet as the field names and turns each row from 4 on into a DataMap keyed by them.
 * jxl and file errors are logged and rethrown as ExcelException.
 */
package br.com.evralor.api.xls.business.service.impl;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.gateway.util.StringUtils;
import br.com.evralor.api.xls.business.IExcelService;
import br.com.evralor.api.xls.business.service.exception.ExcelException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jxl.Cell;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Blank;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.log4j.Logger;

public class ExcelRepositoryImpl implements IExcelService {

    /** serialVersionUID */
    private static final long serialVersionUID = 3333965554892072950L;

    private static final Logger LOGGER = Logger.getLogger(ExcelRepositoryImpl.class);

    @Override
    public <Key extends Serializable> boolean write(final String pFilename, List<FieldMetadata> pFields, final List<DataMap<Key>> pDataList) {
        // The sort changes the caller's list in place, and the resulting order fixes each field's
        // column both in the header block and in every data row.
        Collections.sort(pFields, new Comparator<FieldMetadata>() {
            @Override
            public int compare(final FieldMetadata pA, final FieldMetadata pB) {
                return pA.getOrder().compareTo(pB.getOrder());
            }
        });
        try {
            WritableWorkbook wworkbook = Workbook.createWorkbook(new File(pFilename));
            WritableSheet wsheet = wworkbook.createSheet("data", 0);

            int col = 0;
            for (FieldMetadata it : pFields) {
                Label fieldName = new Label(col, 0, it.getFieldName());
                wsheet.addCell(fieldName);
                // When the label matches the field name ignoring case, a readable label is built
                // from the name with breakCamelCase and capitalizeU; otherwise the given label is
                // kept.
                String strLabel = it.getFieldName().equalsIgnoreCase(it.getLabel()) ? StringUtils.capitalizeU(StringUtils.breakCamelCase(it.getFieldName()))
                        : it.getLabel();
                Label label = new Label(col, 1, strLabel);
                wsheet.addCell(label);
                jxl.write.Boolean required = new jxl.write.Boolean(col, 2, it.isRequired());
                wsheet.addCell(required);
                // Every part is appended with a trailing ", " so the cut below always removes
                // exactly two characters, e.g. a key field of simple type String and size 20 gives
                // "String, 20, PK, " and then "String, 20, PK".
                String desc = it.getSimpleType() + ", " + it.getSize() + ", ";
                if (it.isKey()) {
                    desc = desc + "PK, ";
                }
                if (it.isFixed()) {
                    desc = desc + "Fixed, ";
                }
                if (it.isCalculed()) {
                    desc = desc + "Calculed, ";
                }
                Label addicional = new Label(col, 3, desc.substring(0, desc.length() - 2));
                wsheet.addCell(addicional);
                col++;
            }
            // Data starts after the four header rows, and read skips the same rows.
            int row = 4;
            for (DataMap<?> reg : pDataList) {
                col = 0;
                for (FieldMetadata field : pFields) {
                    // Absent or null values become blank cells, so the typed getters below never
                    // see a missing value.
                    if (!reg.containsAndNotNull(field.getFieldName())) {
                        Blank blank = new Blank(col, row);
                        wsheet.addCell(blank);
                    } else if (String.class.getName().equalsIgnoreCase(field.getType())) {
                        Label label = new Label(col, row, reg.getString(field.getFieldName()));
                        wsheet.addCell(label);
                    } else if (Long.class.getName().equalsIgnoreCase(field.getType()) || Integer.class.getName().equalsIgnoreCase(field.getType())) {
                        jxl.write.Number number = new jxl.write.Number(col, row, reg.getLong(field.getFieldName()).longValue());
                        wsheet.addCell(number);
                    } else if (BigDecimal.class.getName().equalsIgnoreCase(field.getType())) {
                        // jxl numeric cells take a double, so the BigDecimal is converted with
                        // doubleValue.
                        jxl.write.Number number = new jxl.write.Number(col, row, reg.getBigDecimal(field.getFieldName()).doubleValue());
                        wsheet.addCell(number);
                    } else if (Date.class.getName().equalsIgnoreCase(field.getType())) {
                        DateTime date = new DateTime(col, row, reg.getDate(field.getFieldName()));
                        wsheet.addCell(date);
                    } else if (Boolean.class.getName().equalsIgnoreCase(field.getType())) {
                        jxl.write.Boolean bool = new jxl.write.Boolean(col, row, reg.getBoolean(field.getFieldName()));
                        wsheet.addCell(bool);
                    } else {
                        Label label = new Label(col, row, reg.getString(field.getFieldName()));
                        wsheet.addCell(label);
                    }
                    col++;
                }
                row++;
            }
            // write() puts the sheet into the file and has to come before close().
            wworkbook.write();
            wworkbook.close();
            return true;
        } catch (WriteException pErro) {
            LOGGER.error("Erro ao escrever excel", pErro);
            throw new ExcelException("Erro ao escrever excel", pErro);
        } catch (IOException pErro) {
            LOGGER.error("Erro ao escrever arquivo", pErro);
            throw new ExcelException("Erro ao escrever arquivo", pErro);
        }
    }

    @Override
    public <Key extends Serializable> List<DataMap<Key>> read(final String pFilename) {
        // Stays empty when the sheet has no rows past the header block.
        List<DataMap<Key>> records = new ArrayList<DataMap<Key>>();
        try {
            Workbook workbook = Workbook.getWorkbook(new File(pFilename));
            Sheet sheet = workbook.getSheet(0);
            List<String> fields = new ArrayList<>();
            // Only row 0 names the map keys; the label, required and description rows are not read
            // back.
            for (int col = 0; col < sheet.getColumns(); col++) {
                Cell cell = sheet.getCell(col, 0);
                fields.add(cell.getContents());
            }
            // Starts at row 4 to match the layout that write produces.
            for (int row = 4; row < sheet.getRows(); row++) {
                DataMap<Key> reg = new DataMap<Key>();
                for (int col = 0; col < sheet.getColumns(); col++) {
                    Cell cell = sheet.getCell(col, row);
                    // Every value is stored as the cell's text, so numbers and booleans come
                    // back as strings; dates come back as dates, since their text is a short
                    // display format that the date conversion would misread.
                    reg.put(fields.get(col), cell instanceof DateCell ? ((DateCell) cell).getDate() : cell.getContents());
                }
                records.add(reg);
            }
            workbook.close();
        } catch (BiffException pErro) {
            LOGGER.error("Erro ao ler excel", pErro);
            throw new ExcelException("Erro ao ler excel", pErro);
        } catch (IOException pErro) {
            LOGGER.error("Erro ao ler arquivo", pErro);
            throw new ExcelException("Erro ao ler arquivo", pErro);
        }
        return records;
    }

}
