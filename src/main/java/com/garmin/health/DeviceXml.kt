/*
 * Parses a device XML description into a Device made of the first Model, Id and MassStorageMode
 * elements plus every UpdateFile element. parseDevice drives the work and hands subtrees to
 * parseModel, parseDataTypes and parseVersion. Entries that lack required fields are dropped
 * rather than failing the parse, while missing top-level sections become null fields. Malformed
 * XML surfaces as SAXException, and non-integer version text surfaces as NumberFormatException.
 */
package com.garmin.health

import com.garmin.health.util.DataType
import com.garmin.health.util.Device
import com.garmin.health.util.FileLocation
import com.garmin.health.util.Model
import com.garmin.health.util.UpdateFile
import com.garmin.health.util.Version
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

@Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
fun parseDevice(xml: String): Device {
    // Each setFeature call is wrapped in runCatching, so a parser that rejects a feature name
    // keeps its default instead of aborting the parse.
    val factory = DocumentBuilderFactory.newInstance()
    // Keep the parser from loading external entities and DTDs where the implementation supports it
    runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
    runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
    runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
    // The features have to be set before newDocumentBuilder, because the builder takes the
    // factory's configuration when it is created.
    val builder = factory.newDocumentBuilder()
    // The whole string is parsed into an in-memory DOM, and malformed input throws SAXException to
    // the caller.
    val document = builder.parse(InputSource(StringReader(xml)))

    val root = document.documentElement

    // Parse Model
    val modelNode = root.getElementsByTagName("Model")?.item(0) as? Element
    // getElementsByTagName searches all descendants, so the first Model in document order is used
    // even when it is nested deeper. With no Model element, model is null.
    val model = modelNode?.let { parseModel(it) }

    // Parse Id
    val unitId =
        (root.getElementsByTagName("Id")?.item(0) as? Element)
            ?.textContent

    // Parse MassStorageMode and DataType
    val massStorageNode =
        root.getElementsByTagName("MassStorageMode")?.item(0) as? Element
    // A missing MassStorageMode gives null, while one with no usable DataType gives an empty list,
    // so callers can tell the two apart.
    val dataTypes = massStorageNode?.let { parseDataTypes(it) }

    // Parse UpdateFile
    val updateFiles = mutableListOf<UpdateFile>()
    // Unlike the single sections above, this loop collects every UpdateFile in the document, so
    // updateFiles is empty rather than null when there are none.
    val updateFileNodes = root.getElementsByTagName("UpdateFile")
    for (i in 0 until updateFileNodes.length) {
        val updateFileElem = updateFileNodes.item(i) as? Element
        val partNumber =
            (updateFileElem?.getElementsByTagName("PartNumber")?.item(0) as? Element)
                ?.textContent
        // parseVersion can throw NumberFormatException, which aborts the whole parse rather than
        // skipping just this entry.
        val version =
            (updateFileElem
                    ?.getElementsByTagName("Version")
                    ?.item(0) as? Element)
                ?.let { parseVersion(it) }
        val path =
            (updateFileElem?.getElementsByTagName("Path")?.item(0) as? Element)?.textContent
        val fileName =
            (updateFileElem?.getElementsByTagName("FileName")?.item(0) as? Element)?.textContent

        // An UpdateFile missing any of the four fields is skipped, for example one with a Version
        // but no Path. Major and Minor inside the Version may still be null.
        if (partNumber != null && version != null && path != null && fileName != null) {
            updateFiles.add(UpdateFile(partNumber, version, path, fileName))
        }
    }

    return Device(
        model = model,
        id = unitId,
        massStorage = dataTypes,
        updateFiles = updateFiles
    )
}

/**
 * Builds one DataType per DataType element under the given element, turning each File child into a
 * FileLocation.
 */
private fun parseDataTypes(massStorageElement: Element): List<DataType> {
    val dataTypes = mutableListOf<DataType>()
    val dataTypeNodes = massStorageElement.getElementsByTagName("DataType")

    for (i in 0 until dataTypeNodes.length) {
        val dataTypeElem = dataTypeNodes.item(i) as? Element
        val name =
            (dataTypeElem?.getElementsByTagName("Name")?.item(0) as? Element)
                ?.textContent
        val fileLocationNodes = dataTypeElem?.getElementsByTagName("File")
        val fileLocations = mutableListOf<FileLocation>()

        // The null fallback makes the inner loop run zero times when no File list is available.
        val numFileLocations = fileLocationNodes?.length ?: 0
        for (j in 0 until numFileLocations) {
            val fileLocationElem = fileLocationNodes?.item(j) as? Element
            val identifier =
                (fileLocationElem
                        ?.getElementsByTagName("Identifier")
                        ?.item(0) as? Element)
                    ?.textContent
            // Path, BaseName and FileExtension come from the first Location inside the File, while
            // Identifier and TransferDirection are read from the File itself.
            val locationElem =
                fileLocationElem
                    ?.getElementsByTagName("Location")
                    ?.item(0) as? Element
            val path =
                (locationElem?.getElementsByTagName("Path")?.item(0) as? Element)?.textContent
            val baseName =
                (locationElem
                        ?.getElementsByTagName("BaseName")
                        ?.item(0) as? Element)
                    ?.textContent
            val fileExtension =
                (locationElem
                        ?.getElementsByTagName("FileExtension")
                        ?.item(0) as? Element)
                    ?.textContent
            val transferDirection =
                (fileLocationElem
                        ?.getElementsByTagName("TransferDirection")
                        ?.item(0) as? Element)
                    ?.textContent

            // Only Path and FileExtension are required; BaseName, Identifier and TransferDirection
            // may be null.
            if (path != null && fileExtension != null) {
                fileLocations.add(
                    FileLocation(
                        path = path,
                        baseName = baseName,
                        fileExtension = fileExtension,
                        identifier = identifier,
                        transferDirection = transferDirection
                    )
                )
            }
        }

        // A DataType is kept only when it has a name and at least one valid File, so a DataType
        // whose every File lacks an extension is dropped.
        if (name != null && fileLocations.isNotEmpty()) {
            dataTypes.add(DataType(name, fileLocations))
        }
    }

    return dataTypes
}

/**
 * Each field is null when its tag is absent. Text is taken untrimmed and includes the text of any
 * nested elements.
 */
private fun parseModel(modelElement: Element): Model {
    val partNumber =
        (modelElement.getElementsByTagName("PartNumber")?.item(0) as? Element)
            ?.textContent
    val softwareVersion =
        (modelElement.getElementsByTagName("SoftwareVersion")?.item(0) as? Element)
            ?.textContent
    val description =
        (modelElement.getElementsByTagName("Description")?.item(0) as? Element)
            ?.textContent

    return Model(partNumber, softwareVersion, description)
}

private fun parseVersion(versionElement: Element): Version {
    // toInt runs on untrimmed text, so an empty tag or text such as " 3 " throws
    // NumberFormatException, whereas a missing tag yields null.
    val major =
        (versionElement.getElementsByTagName("Major")?.item(0) as? Element)
            ?.textContent?.toInt()
    val minor =
        (versionElement.getElementsByTagName("Minor")?.item(0) as? Element)
            ?.textContent?.toInt()

    return Version(major, minor)
}
