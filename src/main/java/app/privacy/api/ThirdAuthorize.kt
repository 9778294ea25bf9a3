package app.privacy.api

/** The privacy center's third-party authorization service, made by name where it is present. */
interface ThirdAuthorize
