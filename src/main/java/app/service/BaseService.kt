package app.service

/** A service that the privacy center looks up by its interface. */
interface BaseService
