/*
 * A DocumentBuilder that also exposes an ElementLocationMapper through getMapper.
 */
package app.xml.mapping;

import javax.xml.parsers.DocumentBuilder;

public abstract class MappingDocumentBuilder extends DocumentBuilder {
	public abstract ElementLocationMapper getMapper();
}
