package network.core

/** The app's HTTP client under its other name. */
typealias PomeloHttpClient = network.error.HttpClient

/** Failures of a request. */
typealias HttpRequestException = network.error.ApiError
