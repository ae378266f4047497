-- Stand-in settings (profile stubs): the email settings point at the SMTP stand-in of SmtpServerStub.
REPLACE INTO sys_config (id, name, type, value) VALUES
    ('101', '邮件服务器', 'email_host', '127.0.0.1'),
    ('102', '邮件端口', 'email_port', '3465'),
    ('103', '邮件账号', 'email_username', 'noreply@localhost'),
    ('104', '邮件授权码', 'email_auth_code', 'stub-auth-code');
