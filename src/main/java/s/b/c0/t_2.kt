package s.b.c0

/** The type of the server's settings objects (FinalConfig); it asks nothing of them. */
interface t_2
