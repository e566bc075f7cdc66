/*
 * Abstract subtype of MappingDocumentBuilder that adds no members.
 */
package app.xml.mapping;

public abstract class AbstractMappingDocumentBuilder extends MappingDocumentBuilder {

}
