/*
 * Writes two rows to a temporary .xls file with the Excel service, then checks both the sheet,
 * through the jxl library, and the service's own read. The fields are passed out of order, and
 * each one lands in the column given by its order value. Four header rows sit above the data, and
 * reading the file back yields one map per data row.
 */
package br.com.evralor.api.xls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.evralor.api.business.model.DataMap;
import br.com.evralor.api.business.model.FieldMetadata;
import br.com.evralor.api.xls.business.IExcelService;
import br.com.evralor.api.xls.business.service.exception.ExcelException;
import br.com.evralor.api.xls.gateway.configuration.ApiExcelConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jxl.Workbook;

import org.junit.jupiter.api.Test;

/**
 * Fields and rows written under four header rows, and read back.
 */
class ExcelServiceTest {

	private final IExcelService service = new ApiExcelConfiguration().createExcelRepository();

	@Test
	void writesHeadersAndRowsAndReadsThemBack() throws Exception {
		// The order values 1, 0 and 2 put id in column 0, name in column 1 and when in column 2.
		List<FieldMetadata> fields = new ArrayList<FieldMetadata>(Arrays.asList(
				new FieldMetadata("name", String.class, "Nome", 20, 1, "", false, true, false, false),
				new FieldMetadata("id", Long.class, "id", 0, 0, "", true, false, false, false),
				new FieldMetadata("when", Date.class, "Quando", 0, 2, "", false, false, false, false)));
		DataMap<Long> row = new DataMap<Long>();
		row.put("id", 7L);
		row.put("name", "sete");
		Date when = new Date(1600000000000L);
		row.put("when", when);
		DataMap<Long> empty = new DataMap<Long>();
		empty.put("id", 8L);
		File file = File.createTempFile("excel-", ".xls");
		this.service.write(file.getAbsolutePath(), fields, Arrays.asList(row, empty));

		jxl.Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		// Column 0 holds id's four header cells: its name, a capitalized "Id", its required flag,
		// and "Long, 0, PK" giving type, size and key.
		assertEquals(Arrays.asList("id", "Id", "false", "Long, 0, PK"), Arrays.asList(sheet.getCell(0, 0).getContents(), sheet.getCell(0, 1).getContents(),
				sheet.getCell(0, 2).getContents(), sheet.getCell(0, 3).getContents()));
		// The type cell of a String field includes its size, 20.
		assertEquals("String, 20", sheet.getCell(1, 3).getContents());

		List<DataMap<Long>> read = this.service.read(file.getAbsolutePath());
		assertEquals(2, read.size());
		// Numbers come back as text, "7" rather than 7L, while the date comes back as a Date equal
		// to the one written.
		assertEquals("7", read.get(0).get("id"));
		assertEquals("sete", read.get(0).get("name"));
		assertEquals(when, read.get(0).get("when"));
		// A field missing from a row reads back as an empty string.
		assertEquals("", read.get(1).get("name"));
		// A missing file raises an ExcelException.
		assertThrows(ExcelException.class, () -> this.service.read(file.getAbsolutePath() + ".none"));
	}

}
